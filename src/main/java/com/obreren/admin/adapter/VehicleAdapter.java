/*
 * A-Z grouped vehicle list whose rows use adapter_vehicle and are filled by a
 * MapVehicleSearchAdapter used only for its convert.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * 车辆列表：行与地图搜索结果相同（车牌、名称、司机、电话）
 */
public class VehicleAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    private final MapVehicleSearchAdapter mRow = new MapVehicleSearchAdapter(null);

    public VehicleAdapter(@Nullable List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        // Runs the sticky base first, then hands all row views to the shared binder.
        super.convert(helper, item);
        mRow.convert(helper, item);
    }
}
