/*
 * Enum of view animations; each constant builds an unstarted Animator for a target, which YoYo
 * times and starts.
 */
package com.animation.open;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 视图动画效果
 */
public enum Techniques {

    /** 淡入：透明度 0 → 1 */
    FadeIn {
        @Override
        Animator create(View target) {
            return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
        }
    };

    abstract Animator create(View target);
}
