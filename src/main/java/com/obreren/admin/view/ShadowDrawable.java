/*
 * Draws a circle or a rounded rectangle over a blurred, offset shadow, all inside the drawable's
 * bounds. The Builder gathers the shape, colors, radii and offsets, and builder() freezes them
 * into a new instance. onBoundsChange shrinks the shape rectangle so that the shadow fits within
 * the bounds. draw paints the shadow pass first and the background fill on top of it.
 */
package com.obreren.admin.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 带阴影的背景：圆形或圆角矩形，阴影颜色、半径与偏移可设
 */
public class ShadowDrawable extends Drawable {

    /**
     * Any shape value other than SHAPE_CIRCLE draws the rounded rectangle.
     */
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND = 2;

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShape;
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    private ShadowDrawable(Builder builder) {
        mShape = builder.mShape;
        mShapeRadius = builder.mShapeRadius;
        mShadowRadius = builder.mShadowRadius;
        mOffsetX = builder.mOffsetX;
        mOffsetY = builder.mOffsetY;
        // The shadow paint itself is transparent, so its pass leaves only the blurred shadow and
        // no visible fill.
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setShadowLayer(mShadowRadius, mOffsetX, mOffsetY, builder.mShadowColor);
        mBgPaint.setColor(builder.mBgColor);
    }

    /**
     * 设为视图背景（阴影需软件绘制）
     */
    public static void setShadowDrawable(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    @Override
    protected void onBoundsChange(@NonNull android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by the blur radius and shifts against the offset. With bounds 0,0,200,100, a
        // radius of 10 and offsetY 5, the shape is 10,5,190,85. Its shadow then reaches 85 + 5 +
        // 10 = 100 at the bottom and 5 + 5 - 10 = 0 at the top.
        mRect.set(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mShape == SHAPE_CIRCLE) {
            // A circle uses half the shorter side of the inset rectangle and is centered in it.
            float radius = Math.min(mRect.width(), mRect.height()) / 2;
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mShadowPaint);
            // The fill is drawn after the shadow so that it covers the shadow's center.
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mBgPaint);
        } else {
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The color filter affects only the fill; the shadow keeps its own color.
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Defaults: a white rounded rectangle with a gray shadow and zero radii and offsets, which
         * draws a plain white rectangle with no blur.
         */
        private int mShape = SHAPE_ROUND;
        private int mBgColor = Color.WHITE;
        private int mShapeRadius;
        private int mShadowColor = Color.GRAY;
        private int mShadowRadius;
        private int mOffsetX;
        private int mOffsetY;

        public Builder setShape(int shape) {
            mShape = shape;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            mBgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            mShapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            mShadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            mShadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            mOffsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            mOffsetY = offsetY;
            return this;
        }

        /**
         * Each call makes a new drawable from the current builder values, so one builder can
         * produce several.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
