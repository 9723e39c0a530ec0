/*
 * A confirmation dialog with a text, a confirm button and an optional cancel button, all set
 * through chained setters before it is shown. Either click first dismisses the dialog, then runs
 * the listener for the clicked button if one is set.
 */
package com.obreren.admin.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.obreren.admin.R;

/**
 * 确认对话框：点击确定或取消后关闭
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * String resource for the message; 0 leaves the layout's own text.
     */
    private int mContent;
    private int mConfirmTextResId = R.string.label_confirm;
    private int mCancelTextResId = R.string.label_cancel;
    private boolean mHiddenCancel;
    private View.OnClickListener mOnConfirmListener;
    private View.OnClickListener mOnCancelListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView content = findViewById(R.id.content);
        TextView confirm = findViewById(R.id.confirm);
        TextView cancel = findViewById(R.id.cancel);
        if (mContent != 0) content.setText(mContent);
        confirm.setText(mConfirmTextResId);
        cancel.setText(mCancelTextResId);
        // A hidden cancel button uses GONE, so it takes no space.
        cancel.setVisibility(mHiddenCancel ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the listener, so the dialog is closed even if the listener throws.
        dismiss();
        // Any view other than confirm counts as cancel.
        View.OnClickListener listener = v.getId() == R.id.confirm ? mOnConfirmListener : mOnCancelListener;
        if (listener != null) listener.onClick(v);
    }

    public ConfirmDialog setContent(@StringRes int content) {
        mContent = content;
        return this;
    }

    public ConfirmDialog setConfirmTextResId(int confirmTextResId) {
        mConfirmTextResId = confirmTextResId;
        return this;
    }

    public ConfirmDialog setCancelTextResId(int cancelTextResId) {
        mCancelTextResId = cancelTextResId;
        return this;
    }

    /**
     * The listener receives the clicked button view, not the dialog.
     */
    public ConfirmDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
        return this;
    }

    public ConfirmDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        mOnCancelListener = onCancelListener;
        return this;
    }

    public ConfirmDialog setHiddenCancel(boolean hiddenCancel) {
        mHiddenCancel = hiddenCancel;
        return this;
    }
}
