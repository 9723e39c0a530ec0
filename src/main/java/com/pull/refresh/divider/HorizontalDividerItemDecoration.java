/*
 * Reserves a strip of mSize pixels below every RecyclerView item and fills it with one color.
 * Builder collects the color and size, and build() hands them to the private constructor, which
 * fixes them in mPaint and mSize. RecyclerView calls getItemOffsets to make the gap under each
 * child and onDraw to paint it. Both use the same mSize, so the painted strip always matches the
 * reserved gap.
 */
package com.pull.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向分割线：在每个条目下方留出 size 像素并画上颜色（竖向列表、网格的行间距）
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Configured once in the constructor and reused for every drawRect call, so onDraw allocates
     * nothing per frame.
     */
    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mSize = builder.mSize;
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge gets an offset, and the last item gets one too, so a gap also
        // follows the final row.
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Drawing is skipped when nothing would show, such as a size of 0 or less, or a color
        // whose alpha is 0 like 0x00FFFFFF. getItemOffsets still applies the gap in those cases.
        if (mSize <= 0 || Color.alpha(mPaint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams; the
            // margins are needed so the strip spans them.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so the strip moves with a child while it is being animated.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            int left = child.getLeft() - lp.leftMargin + tx;
            int right = child.getRight() + lp.rightMargin + tx;
            // Example: bottom 100, bottomMargin 2, ty 0 gives top 102. With mSize 1 the rect
            // covers 102 to 103, which is exactly the gap getItemOffsets reserved below the
            // margin.
            int top = child.getBottom() + lp.bottomMargin + ty;
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    /**
     * 构建器，默认 1px 浅灰色
     */
    public static class Builder {
        private final Context mContext;
        /**
         * Opaque ARGB by default, so a Builder with no color() call still draws.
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

        public Builder colorResId(@ColorRes int colorId) {
            // Resolves the resource through the Builder's context and then stores it like a
            // literal color.
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            // getDimensionPixelSize converts the dimension to whole pixels, so the gap and the
            // strip stay on the pixel grid.
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
