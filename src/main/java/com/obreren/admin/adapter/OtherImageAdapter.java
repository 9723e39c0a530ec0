/*
 * Shows a grid of picked photos where an item with an empty path acts as an empty slot at the
 * front of the list. Deleting a photo removes its row and puts the empty slot back at index 0 if
 * it is not already there. getImageDataList returns the photos without that slot.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;

import java.util.ArrayList;
import java.util.List;

public class OtherImageAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    private int mMax;

    public OtherImageAdapter(@Nullable List<PhotoInfo> data, int max) {
        super(R.layout.adapter_other_image, data);
        mMax = max;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        SimpleDraweeView image = helper.getView(R.id.image);
        ImageView delete = helper.getView(R.id.delete);
        String path = item.getPhotoPath();
        ImageHelper.getInstance().loadImageWork(image, path);
        // An empty-path item is the slot, so it gets no delete button; any item with a path can be
        // removed.
        if (TextUtils.isEmpty(path)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, not captured at bind time,
                    // because earlier removals shift the rows.
                    remove(helper.getLayoutPosition());
                    PhotoInfo data = getItem(0);
                    // Put the empty "add" slot back at the front if it is missing
                    if (data == null || !TextUtils.isEmpty(data.getPhotoPath())) {
                        addData(0, new PhotoInfo());
                    }
                }
            });
        }
    }

    public List<PhotoInfo> getImageDataList() {
        // Works on a copy, so stripping the slot does not change the adapter's own list; an empty
        // list is returned as it is.
        List<PhotoInfo> list = new ArrayList<>(getData());
        if (list.size() > 0) {
            PhotoInfo data = list.get(0);
            if (data != null && TextUtils.isEmpty(data.getPhotoPath())) {
                list.remove(0);
            }
        }
        return list;
    }
}
