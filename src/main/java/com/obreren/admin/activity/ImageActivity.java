/*
 * Full-screen image viewer that pages through a list of image paths or URLs with a banner. The
 * images and start index come from intent extras written by the launcherImageActivity overloads.
 * Tapping an image closes the viewer, and the download button saves the current image. For an http
 * address it starts a downFile request; in onResult a successful save path is shown and passed to
 * the media scanner.
 */
package com.obreren.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.util.FileUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.obreren.admin.BannerImageLoader;
import com.obreren.admin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private List<String> mImage;
    /**
     * Intent extra key for the starting page; the image list is stored under the class simple
     * name.
     */
    private static String BANNER_INDEX = "banner_index";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // Read from a string-list extra, so launchers must put an ArrayList of strings under this
        // key.
        mImage = getIntent().getStringArrayListExtra(ImageActivity.class.getSimpleName());
        mBanner = findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader(this));
        mBanner.setImages(mImage);
        mBanner.setBannerStyle(2);
        mBanner.isAutoPlay(false);
        int bannerIndex = getIntent().getIntExtra(BANNER_INDEX, 0);
        // The current item is set after start so the banner opens on the requested page rather
        // than the first.
        mBanner.start();
        mBanner.setCurrentItem(bannerIndex);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                finish();
            }
        });
        findViewById(R.id.down_img).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Done here rather than at view creation, making the status bar translucent with alpha 0
        // so the image fills the screen behind the close button.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        MaterialMenuView materialMenu = (MaterialMenuView) findViewById(R.id.title_back);
        materialMenu.setState(MaterialMenuDrawable.IconState.X);
        materialMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
    }


    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    public static void launcherImageActivity(Context context, String image) {
        List<String> images = new ArrayList<>();
        images.add(image);
        // Wraps one image in a one-item list that opens at index 0.
        launcherImageActivity(context, images, 0);
    }

    public static void launcherImageActivity(Context context, List<String> images, int position) {
        Intent intent = new Intent(context, ImageActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList; another List type throws ClassCastException here.
        bundle.putStringArrayList(ImageActivity.class.getSimpleName(), (ArrayList<String>) images);
        bundle.putInt(BANNER_INDEX, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        String currentPage = mImage.get(mBanner.getCurrentItem());
        if (!TextUtils.isEmpty(currentPage)) {
            // Only http addresses are downloaded; any other entry sends no request and gets the
            // save-success message with the entry itself as the path.
            if (currentPage.startsWith("http")) {
                DownFileReq work = new DownFileReq();
                work.setDownloadUrl(currentPage);
                work.setDirFile(FileUtils.getCameraFilePath());
                // The file name comes from a slice of the URL taken with StringUtils.subStr, with
                // "_thumb" removed, and the file goes into the camera file directory.
                work.setFileName(StringUtils.subStr(currentPage, "", "/", 1).replace("_thumb", ""));
                showProgressLoading();
                Cheoa.getSession().downFile(work, this);
            } else {
                ToastUtil.warning(this, getString(R.string.toast_save_image_success, currentPage));
            }
        }

    }


    @Override
    public void onResult(RequestWork work, ResponseWork res) throws Exception {
        super.onResult(work, res);
        if (res.isSuccess()) {
            if (work instanceof DownFileReq && res instanceof DownFileResp) {
                final String savePath = ((DownFileResp) res).getSaveFilePath();
                // A success result without a path is still reported as a download error.
                if (savePath == null) {
                    ToastUtil.warning(this, R.string.toast_image_download_error);
                    return;
                }
                ToastUtil.success(this, getResources().getString(R.string.toast_save_image_success, savePath));
                // The broadcast asks the media scanner to index the new file so it shows in
                // gallery apps; it is sent on a separate thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
                    }
                }).start();
            }
        } else {
            // Any failed response shows the same download error, not the server message.
            ToastUtil.warning(this, R.string.toast_image_download_error);
        }
    }
}
