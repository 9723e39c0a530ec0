/*
 * Binds each image URL to one row view. A tap opens ImageActivity with a copy of every URL and the
 * tapped index.
 */
package com.obreren.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.activity.ImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的横向图片列表，点击查看大图
 */
public class DetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailImageAdapter(List<String> urls) {
        super(R.layout.adapter_detail_image, urls);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list is copied, so later changes to the adapter data do not affect the list
                // passed to the viewer.
                ImageActivity.launcherImageActivity(getContext(), new ArrayList<>(getData()), position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        SimpleDraweeView image = helper.getView(R.id.image);
        ImageHelper.getInstance().loadImageWork(image, item);
    }
}
