/*
 * Adds two things to an EditText: a clear icon at the end and a small label drawn above the text.
 * The widget listens to its own text and focus changes, and each change recomputes whether the
 * icon shows. Releasing a tap on the icon empties the field, and afterTextChanged then hides the
 * icon. The label gets its space by raising the top padding by one label line.
 */
package com.obreren.admin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.obreren.admin.R;

/**
 * 带清除按钮和顶部标签的输入框：有内容时右侧显示清除按钮（alwaysCleanBtn 为 false 时仅在获得焦点时显示），
 * 点击清除内容；标签文字画在输入框上方；可隐藏下划线
 */
public class MaterialEditTextClear extends AppCompatEditText implements TextWatcher {

    private final Drawable mClear;
    /**
     * Original background, kept so that setHideUnderline(false) can restore it.
     */
    private final Drawable mUnderline;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mFloatingLabelText;
    private boolean mAlwaysCleanBtn = true;

    public MaterialEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUnderline = getBackground();
        mClear = ContextCompat.getDrawable(context, R.mipmap.icon_image_delete);
        // The clear icon is a square 1.2 times the text size; 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClear.setBounds(0, 0, size, size);
        mLabelPaint.setTextSize(getTextSize() * 0.75f);
        mLabelPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
        addTextChangedListener(this);
        updateClearButton();
    }

    public void setHideUnderline(boolean hideUnderline) {
        // Setting a background can replace the padding with the drawable's own, so the four values
        // are saved and put back.
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        setBackground(hideUnderline ? null : mUnderline);
        setPadding(left, top, right, bottom);
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        // Takes off the height added for any previous label before adding the new one. Setting a
        // first label raises the top padding, replacing a label leaves it unchanged, and clearing
        // a label lowers it back.
        int extra = TextUtils.isEmpty(mFloatingLabelText) ? 0 : labelHeight();
        mFloatingLabelText = floatingLabelText;
        int labelHeight = TextUtils.isEmpty(floatingLabelText) ? 0 : labelHeight();
        setPadding(getPaddingLeft(), getPaddingTop() - extra + labelHeight, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public void setAlwaysCleanBtn(boolean alwaysCleanBtn) {
        mAlwaysCleanBtn = alwaysCleanBtn;
        updateClearButton();
    }

    private int labelHeight() {
        // Font spacing rounded to the nearest pixel; label text is 0.75 of the input text size.
        return (int) (mLabelPaint.getFontSpacing() + 0.5f);
    }

    private void updateClearButton() {
        // The icon needs the field to be enabled and non-empty, and also focused when
        // mAlwaysCleanBtn is false.
        boolean show = isEnabled() && length() > 0 && (mAlwaysCleanBtn || hasFocus());
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 is the end drawable; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles only a release while the icon shows, with x within one icon width of the right
        // padding edge; every other touch gets normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText(null);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mFloatingLabelText)) {
            // The baseline sits one descent above the top padding, inside the added space. The
            // scroll offsets keep the label fixed while the text scrolls.
            canvas.drawText(mFloatingLabelText.toString(), getScrollX() + getPaddingLeft(),
                    getScrollY() + getPaddingTop() - mLabelPaint.descent(), mLabelPaint);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}
