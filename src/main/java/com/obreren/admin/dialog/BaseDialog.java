/*
 * Base DialogFragment that picks the content view, styles the window, then calls onInitView and
 * onInitValue, and sizes the window on start. Subclasses override hooks for the content view or
 * layout id, dim amount, gravity, width ratio, full screen and background color. findViewById
 * reads the stored content view, so it works only after onCreateView.
 */
package com.obreren.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelrono.fragment.PullToRefreshFragment;

/**
 * 对话框基类：内容布局（onCustomContentView / onCustomContentId / 按类名 dialog_xxx_xxx）、窗口位置与大小
 */
public abstract class BaseDialog extends DialogFragment {

    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout priority: a ready view from onCustomContentView, else a positive
        // onCustomContentId, else the layout that getConventionLayout finds from the "dialog"
        // prefix and this class.
        mContentView = onCustomContentView();
        if (mContentView == null) {
            int layoutId = onCustomContentId();
            mContentView = inflater.inflate(layoutId > 0 ? layoutId
                    : PullToRefreshFragment.getConventionLayout(inflater.getContext(), "dialog", getClass()), container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Replaces the window background so the layout's own shape shows; the default color is
            // transparent.
            window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            window.setDimAmount(onDimAmount());
            window.setGravity(onGravity());
        }
        // Views exist by now, and onInitView runs before onInitValue.
        onInitView();
        onInitValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // For example, on a screen 1080 pixels wide the default ratio of 0.85 gives 918
            // pixels. isFull sets both width and height to match the parent.
            int width = isFull() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (getResources().getDisplayMetrics().widthPixels * widthRatio());
            window.setLayout(width, isFull() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onInitView() {
    }

    public void onInitValue() {
    }

    public int onCustomContentId() {
        return 0;
    }

    public View onCustomContentView() {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: the caller's declared type must match the real view, or a
        // ClassCastException occurs at the assignment.
        return (T) mContentView.findViewById(id);
    }

    public Context getDialogContext() {
        return getContext();
    }

    public boolean isFull() {
        return false;
    }

    public float onDimAmount() {
        return 0.5f;
    }

    public int onGravity() {
        return Gravity.CENTER;
    }

    public float widthRatio() {
        return 0.85f;
    }

    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    protected void setFlagNotFocusable() {
        // This helper and the next do nothing if called before the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    protected void setBackgroundTransparent() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isShow() {
        // Being added is not enough; the dialog must also be showing.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }
}
