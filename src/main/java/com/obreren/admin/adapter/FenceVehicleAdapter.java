/*
 * Binds each vehicle row of a plain, ungrouped list with the adapter_vehicle layout by handing the
 * holder to a MapVehicleSearchAdapter, so both lists fill the same views the same way.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenVehicle;
import com.obreren.admin.R;

import java.util.List;

/**
 * 围栏车辆列表：行与地图搜索结果相同（车牌、名称、司机、电话）
 */
public class FenceVehicleAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {

    /**
     * Used here only as a row binder through its convert method.
     */
    private final MapVehicleSearchAdapter mRow = new MapVehicleSearchAdapter(null);

    public FenceVehicleAdapter(@Nullable List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        mRow.convert(helper, item);
    }
}
