/*
 * Shows a title, a text and an image given by resource ids, with one button that closes the
 * dialog. The setters chain and must be called before the views are built, since onInitView reads
 * the ids once. The layout comes from BaseDialog's class-name convention, as no custom id is
 * given.
 */
package com.obreren.admin.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.obreren.admin.R;

/**
 * 说明对话框：标题、说明文字和示意图，点“知道了”关闭
 */
public class AddManagerDialog extends BaseDialog implements View.OnClickListener {

    private int mTitleResId;
    private int mContentResId;
    private int mImgDrawableResId;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        ImageView image = findViewById(R.id.image);
        // A zero id means unset, so the layout's own text or image stays.
        if (mTitleResId != 0) title.setText(mTitleResId);
        if (mContentResId != 0) content.setText(mContentResId);
        if (mImgDrawableResId != 0) image.setImageResource(mImgDrawableResId);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public AddManagerDialog setTitleResId(@StringRes int titleResId) {
        mTitleResId = titleResId;
        return this;
    }

    public AddManagerDialog setContentResId(@StringRes int contentResId) {
        mContentResId = contentResId;
        return this;
    }

    public AddManagerDialog setImgDrawableResId(@DrawableRes int imgDrawableResId) {
        mImgDrawableResId = imgDrawableResId;
        return this;
    }
}
