/*
 * Shape drawable that also paints centered text, read with its color from the same XML element
 * before the shape itself is parsed. Text size follows the bounds at each draw, so one resource
 * fits buttons of any size.
 */
package com.obreren.admin.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 带文字的形状：只靠图片显示的按钮用它写出按钮的文字。资源里以本类名为根元素，子元素与 shape 相同，
 * android:text 为文字，android:textColor 为文字颜色
 */
public class LabelDrawable extends GradientDrawable {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText;

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The result indices follow this array: 0 is the text color, which defaults to opaque
        // white, and 1 is the text.
        TypedArray a = r.obtainAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        mTextPaint.setColor(a.getColor(0, 0xFFFFFFFF));
        mText = a.getText(1);
        a.recycle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        super.inflate(r, parser, attrs, theme);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text starts at half the height and shrinks to fit 80% of the width: bounds 200×60
        // give size 30, and if the text then measures 200 wide (over 160), the size becomes 30 ×
        // 160 / 200 = 24.
        mTextPaint.setTextSize(bounds.height() * 0.5f);
        float width = mTextPaint.measureText(mText, 0, mText.length());
        if (width > bounds.width() * 0.8f) {
            mTextPaint.setTextSize(mTextPaint.getTextSize() * bounds.width() * 0.8f / width);
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(mText, 0, mText.length(), bounds.exactCenterX(),
                bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }

    /**
     * 不进资源缓存：缓存复制出的只是不带文字的形状
     */
    @Override
    public ConstantState getConstantState() {
        return null;
    }
}
