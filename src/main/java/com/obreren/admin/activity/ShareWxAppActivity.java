/*
 * Share screen with a back arrow and two actions. One action hands sharing to ShareWxFactory; the
 * other decodes a bundled QR image resource and saves it as a file through FileUtils. A toast
 * reports whether the save worked.
 */
package com.obreren.admin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.work.util.FileUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.factory.ShareWxFactory;

public class ShareWxAppActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onInitView, so the save action depends on that method having run.
     */
    private FileUtils mFile;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        MaterialMenuView mBack = findViewById(R.id.back);
        mBack.setState(MaterialMenuDrawable.IconState.ARROW);
        mBack.setOnClickListener(this);
        findViewById(R.id.save_img).setOnClickListener(this);
        findViewById(R.id.share_friends).setOnClickListener(this);
        mFile = new FileUtils(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share_friends:
                ShareWxFactory.getInstance(this).shareWxApp();
                break;
            case R.id.save_img:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.erweima);
                // saveBitmap returns the saved path, and the code treats an empty or null result
                // as failure.
                String save = mFile.saveBitmap("cheoa.png", bitmap);
                if (TextUtils.isEmpty(save)) {
                    ToastUtil.error(this, R.string.toast_save_image_fail);
                } else {
                    // The success message is formatted with the saved path.
                    ToastUtil.success(this, getString(R.string.toast_save_image_success, save));
                }
                break;
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        // The status bar is made translucent with alpha 0, since this screen has no title bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }
}
