/*
 * Binds driver rows. The one-argument constructor uses the standard driver layout; the other lets
 * callers supply a layout that may leave out the plate column.
 */
package com.obreren.admin.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * 司机列表：姓名、手机号（行里有车牌一栏时也显示车牌）
 */
public class DriverAdapter extends StickyRecyclerAdapter<OpenDriver> {

    public DriverAdapter(@Nullable List<OpenDriver> data) {
        this(R.layout.adapter_driver, data);
    }

    public DriverAdapter(@LayoutRes int layoutResId, @Nullable List<OpenDriver> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);
        helper.setText(R.id.username, item.getUserName());
        helper.setText(R.id.phone, item.getPhone());
        TextView plateNo = helper.getView(R.id.plate_no);
        // The null check lets layouts without a plate_no view reuse this adapter.
        if (plateNo != null) plateNo.setText(item.getPlateNo());
    }
}
