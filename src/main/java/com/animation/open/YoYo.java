/*
 * Fluent entry point for the enum effects. with() picks a Techniques constant, duration() may
 * override the default, and playOn() asks the effect for a fresh Animator, applies the duration
 * and starts it on the view.
 */
package com.animation.open;

import android.animation.Animator;
import android.view.View;

/**
 * 视图动画入口：YoYo.with(效果).duration(毫秒).playOn(视图)
 */
public final class YoYo {

    private static final long DEFAULT_DURATION = 1000L;

    private YoYo() {
    }

    public static AnimationComposer with(Techniques techniques) {
        return new AnimationComposer(techniques);
    }

    /**
     * 动画参数组装
     */
    public static final class AnimationComposer {
        private final Techniques mTechniques;
        /**
         * 1000 ms unless duration() is called before playOn().
         */
        private long mDuration = DEFAULT_DURATION;

        private AnimationComposer(Techniques techniques) {
            mTechniques = techniques;
        }

        public AnimationComposer duration(long duration) {
            mDuration = duration;
            return this;
        }

        public Animator playOn(View target) {
            Animator animator = mTechniques.create(target);
            animator.setDuration(mDuration);
            // Started here and returned, so callers can add listeners or cancel it.
            animator.start();
            return animator;
        }
    }
}
