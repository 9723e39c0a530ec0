/*
 * Binds A-Z grouped vehicles for dispatch: the plate, name and driver of each vehicle, plus a
 * nested list of that vehicle's schedulings shown by a SchedulingDateAdapter.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * 派单选车：车牌、车名、司机，以及该车在所选日期里的任务（冲突的标色）
 */
public class SchedulingVehicleAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    public SchedulingVehicleAdapter(@Nullable List<OpenVehicle> data) {
        super(R.layout.adapter_scheduling_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        super.convert(helper, item);
        helper.setText(R.id.plate_no, item.getPlateNo());
        helper.setText(R.id.name, item.getVehicleName());
        helper.setText(R.id.driver_name, item.getDriverName());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The nested adapter is kept in the RecyclerView's tag, so a recycled row reuses it and
        // only swaps the data instead of creating an adapter per bind. The tag must hold only this
        // adapter type, or the cast fails.
        SchedulingDateAdapter adapter = (SchedulingDateAdapter) recyclerView.getTag();
        List<OpenScheduling> list = item.getSchedulings();
        if (adapter == null) {
            adapter = new SchedulingDateAdapter(list);
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            // Replaces the previous vehicle's tasks with this vehicle's tasks in the reused
            // adapter.
            adapter.setNewData(list);
        }
    }
}
