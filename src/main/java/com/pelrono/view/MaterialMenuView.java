/*
 * A view that hosts a MaterialMenuDrawable. It measures to 48 dp plus padding, gives the drawable
 * the content area as bounds on every draw, and registers itself as the drawable's callback. That
 * callback, together with verifyDrawable, lets invalidations from the drawable redraw this view.
 */
package com.pelrono.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 标题栏菜单按钮：绘制 MaterialMenuDrawable，默认 48dp、深灰色（可用 android:color 改色）
 */
public class MaterialMenuView extends View {

    private static final int DEFAULT_COLOR = 0xFF333333;
    private static final int DEFAULT_SIZE_DP = 48;

    private final MaterialMenuDrawable mDrawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = DEFAULT_COLOR;
        if (attrs != null) {
            // Reads android:color from the layout; without it, the default color is used.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
            color = a.getColor(0, DEFAULT_COLOR);
            a.recycle();
        }
        mDrawable = new MaterialMenuDrawable(color);
        mDrawable.setCallback(this);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 48 dp, so at density 2 the view asks for 96 px plus padding, and
        // resolveSize then respects the parent's limits.
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are reset on each draw, so changes to size or padding apply without a separate
        // layout hook.
        mDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mDrawable || super.verifyDrawable(who);
    }
}
