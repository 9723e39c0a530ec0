/*
 * Draws one of four toolbar glyphs as stroked lines, centered in the bounds. Each glyph is a fixed
 * table of segments on a 24x24 grid. draw scales that table to half of the shorter side of the
 * bounds and then draws it with round caps.
 */
package com.pelrono.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 标题栏菜单图标：汉堡、返回箭头、关闭、勾选，按 bounds 居中绘制
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    /** 图标线段，按 24x24 的网格坐标：x1, y1, x2, y2 */
    private static final float[] BURGER_LINES = {3, 6, 21, 6, 3, 12, 21, 12, 3, 18, 21, 18};
    /**
     * Each segment takes four numbers, so the burger and the arrow have three segments each, and X
     * and CHECK have two.
     */
    private static final float[] ARROW_LINES = {4, 12, 20, 12, 4, 12, 11, 5, 4, 12, 11, 19};
    private static final float[] X_LINES = {5, 5, 19, 19, 19, 5, 5, 19};
    private static final float[] CHECK_LINES = {4.5f, 12.5f, 9, 17, 9, 17, 19.5f, 6.5f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sized to the 12-float burger table, the largest of the tables, so every glyph fits.
     */
    private final float[] mPoints = new float[BURGER_LINES.length];
    private IconState mState = IconState.BURGER;

    public MaterialMenuDrawable(int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setIconState(IconState state) {
        // Null falls back to BURGER.
        mState = state == null ? IconState.BURGER : state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        // 图标占较短边的一半，即 48dp 的视图里画 24dp 的图标
        float unit = Math.min(b.width(), b.height()) / 2f / 24f;
        float left = b.exactCenterX() - 12 * unit;
        float top = b.exactCenterY() - 12 * unit;
        float[] lines = linesOf(mState);
        for (int i = 0; i < lines.length; i += 2) {
            mPoints[i] = left + lines[i] * unit;
            mPoints[i + 1] = top + lines[i + 1] * unit;
        }
        mPaint.setStrokeWidth(2 * unit);
        // The count is the number of floats, so only this glyph's part of mPoints is drawn, and
        // leftovers from a longer glyph are ignored.
        canvas.drawLines(mPoints, 0, lines.length, mPaint);
    }

    private static float[] linesOf(IconState state) {
        switch (state) {
            case ARROW:
                return ARROW_LINES;
            case X:
                return X_LINES;
            case CHECK:
                return CHECK_LINES;
            default:
                return BURGER_LINES;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
