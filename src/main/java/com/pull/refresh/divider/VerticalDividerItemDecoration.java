/*
 * Mirrors the horizontal divider on the right side: it reserves mSize pixels to the right of every
 * RecyclerView item and paints that strip in one color. Builder supplies color and size to the
 * private constructor. getItemOffsets makes the gap, and onDraw fills it with the same mSize.
 * Unlike the horizontal Builder, this one has no color-resource setter.
 */
package com.pull.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向分割线：在每个条目右侧留出 size 像素并画上颜色（横向图片列表、网格的列间距）
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set up once in the constructor and shared by every drawRect in onDraw.
     */
    private final Paint mPaint = new Paint();
    private final int mSize;

    private VerticalDividerItemDecoration(Builder builder) {
        mSize = builder.mSize;
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right edge is offset, including for the last item in a row or list.
        outRect.set(0, 0, mSize, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This returns early for a non-positive size or a fully transparent color, but the offset
        // from getItemOffsets is still applied.
        if (mSize <= 0 || Color.alpha(mPaint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            // The strip spans the child's full height including its vertical margins, and is
            // shifted by ty so it follows animated items.
            int top = child.getTop() - lp.topMargin + ty;
            int bottom = child.getBottom() + lp.bottomMargin + ty;
            // Example: right 200, rightMargin 3, tx 0 gives left 203. With mSize 1 the rect covers
            // 203 to 204, inside the reserved gap.
            int left = child.getRight() + lp.rightMargin + tx;
            c.drawRect(left, top, left + mSize, bottom, mPaint);
        }
    }

    /**
     * 构建器，默认 1px 浅灰色
     */
    public static class Builder {
        private final Context mContext;
        /**
         * Opaque ARGB by default, so drawing happens unless color() sets a transparent value.
         */
        private int mColor = 0xFFE5E5E5;
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            // Resolved to whole pixels via getDimensionPixelSize.
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
