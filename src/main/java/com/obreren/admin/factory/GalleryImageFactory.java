/*
 * Connects GalleryFinal image pickers to views. For a single image, the background view's tag
 * stores the chosen path and decides whether a click previews the image or opens the picker; a
 * delete button clears it, and an optional listener hears both events. For several images, the
 * adapter's list carries an empty PhotoInfo as an add slot. Clicking that slot opens the
 * multi-picker, and while it is present it shifts preview indexes by one.
 */
package com.obreren.admin.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.activity.ImageActivity;
import com.obreren.admin.adapter.OtherImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageFactory {


    /**
     * Callback for changes made through the single-image picker; each method runs after the views
     * have already been updated.
     */
    public interface OnHandlerGalleryImageChangeListener{

        void onSelectPhoto(PhotoInfo photo);

        void onDeletePhoto();
    }

    /**
     * 选择单张图片
     */
    public static void onSelectSingleImage(final SimpleDraweeView mBackground, final ImageView mDelete){
        onSelectSingleImage(mBackground, mDelete, null);
    }

    public static void onSelectSingleImage(final SimpleDraweeView mBackground, final ImageView mDelete, final OnHandlerGalleryImageChangeListener callback){
        // Both views are required because each click handler reads or updates the other.
        if(mBackground == null || mDelete == null){
            return;
        }
        //选择图片
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the only record of the current image, and a non-empty path means one
                // is shown.
                String path = (String) mBackground.getTag();
                if(!TextUtils.isEmpty(path)){
                    ImageActivity.launcherImageActivity(mBackground.getContext(), path);
                }else{
                    GalleryFinal.openGallerySingle(200, new GalleryFinal.OnHandlerResultCallback() {
                        @Override
                        public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {
                            // Single selection is expected to return at least one photo, and only
                            // the first is used.
                            PhotoInfo info = resultList.get(0);
                            ImageHelper.getInstance().loadImageWork(mBackground, info.getPhotoPath());
                            // Storing the path makes the next click preview the image instead of
                            // reopening the picker.
                            mBackground.setTag(info.getPhotoPath());
                            mDelete.setVisibility(View.VISIBLE);
                            if(callback != null){
                                callback.onSelectPhoto(info);
                            }
                        }
                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {

                        }
                    });
                }
            }
        });
        //删除图片
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) mBackground.getTag();
                // Clearing the tag first puts the background click back into picker mode.
                mBackground.setTag(null);
                ImageHelper.getInstance().clearCache(path);
                ImageHelper.getInstance().loadImageWork(mBackground, null, false);
                mDelete.setVisibility(View.GONE);
                if(callback != null){
                    callback.onDeletePhoto();
                }
            }
        });
    }

    /**
     * 选择多张图片
     */
    public static OtherImageAdapter onSelectMultiImage(final int selectMaxCount /*最多能选择几张*/){
        List<PhotoInfo> data = new ArrayList<>();
        // The list starts with one empty PhotoInfo, which is the add slot that opens the picker.
        data.add(new PhotoInfo());
        final OtherImageAdapter mOtherAdapter = new OtherImageAdapter(data, selectMaxCount);
        mOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoInfo info = mOtherAdapter.getItem(position);
                if(info != null){
                    // An empty path marks the add slot; an item with a path is a chosen photo and
                    // opens the preview instead.
                    if(TextUtils.isEmpty(info.getPhotoPath())){
                        FunctionConfig cfg = new FunctionConfig
                                .Builder()
                                .setEnableCamera(true)
                                .setEnablePreview(true)
                                .setMutiSelectMaxSize(selectMaxCount)
                                .setSelected(mOtherAdapter.getData())
                                .build();
                        GalleryFinal.openGalleryMuti(200, cfg, new GalleryFinal.OnHandlerResultCallback() {
                            @Override
                            public void onHandlerSuccess(int requestCode, List<PhotoInfo> selectList) {
                                // The add slot is put back at the front only while there is room:
                                // with a maximum of 3 and 3 photos picked, no slot is shown. The
                                // new ArrayList gives the adapter its own copy.
                                if(selectList.size() < selectMaxCount){
                                    selectList.add(0, new PhotoInfo());
                                }
                                mOtherAdapter.setNewData(new ArrayList<>(selectList));
                            }
                            @Override
                            public void onHandlerFailure(int requestCode, String errorMsg) {

                            }
                        });
                    }else{
                        List<String> paths = new ArrayList<>();
                        int offset = 0;
                        PhotoInfo addData = mOtherAdapter.getItem(0);
                        if(addData != null){
                            // The offset is 1 when the add slot sits at index 0, so adapter
                            // positions map onto path indexes. With [add, p1, p2], position 2
                            // opens index 1, which is p2.
                            offset = TextUtils.isEmpty(addData.getPhotoPath()) ? 1 : 0;
                        }
                        List<PhotoInfo> dataList = mOtherAdapter.getData();
                        for(PhotoInfo item : dataList){
                            String itemPath = item.getPhotoPath();
                            if(!TextUtils.isEmpty(itemPath)){
                                paths.add(itemPath);
                            }
                        }
                        ImageActivity.launcherImageActivity(mOtherAdapter.getContext(), paths, position - offset);
                    }
                }
            }
        });
        return mOtherAdapter;
    }

}
