/*
 * Binds fence rows. The given Context formats the radius and vehicle count into resource strings,
 * and FenceDetailActivity.AlarmContent turns the alarm value into display text.
 */
package com.obreren.admin.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenFence;
import com.obreren.admin.R;
import com.obreren.admin.activity.FenceDetailActivity;

import java.util.List;

/**
 * 围栏列表：名称、半径、车辆数、报警方式
 */
public class FenceAdapter extends BaseQuickAdapter<OpenFence, BaseViewHolder> {

    /**
     * Kept for string formatting, since every text except the name goes through resources.
     */
    private final Context mContext;

    public FenceAdapter(Context context, @Nullable List<OpenFence> data) {
        super(R.layout.adapter_fence, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenFence item) {
        helper.setText(R.id.fence_name, item.getFenceName());
        helper.setText(R.id.radius, mContext.getString(R.string.text_fence_radius, item.getRadius()));
        helper.setText(R.id.count, mContext.getString(R.string.text_fence_vehicle_num, item.getCount()));
        helper.setText(R.id.alarm, FenceDetailActivity.AlarmContent(mContext, item.getAlarm()));
    }
}
