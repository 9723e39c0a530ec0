/*
 * Shows an A-Z grouped vehicle list with a checkbox per row, and keeps the checked vehicles in a
 * list the caller can read or replace. Each bind draws the row through the shared
 * MapVehicleSearchAdapter, then sets the checkbox from an id lookup in the selection. A click adds
 * or removes the vehicle, then notifies the listener. Calling setSelectVehicle before the list is
 * bound makes those rows start checked.
 */
package com.obreren.admin.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenVehicle;
import com.obreren.admin.R;
import com.obreren.admin.inter.OnSelectDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏车辆选择：A-Z 车辆列表，勾选框选择车辆
 */
public class FenceVehicleSelectAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    private final MapVehicleSearchAdapter mRow = new MapVehicleSearchAdapter(null);
    private List<OpenVehicle> mSelectVehicle = new ArrayList<>();
    private OnSelectDataChangeListener mListener;

    public FenceVehicleSelectAdapter(@Nullable List<OpenVehicle> data) {
        super(R.layout.adapter_fence_vehicle_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenVehicle item) {
        super.convert(helper, item);
        mRow.convert(helper, item);
        final AppCompatCheckBox checked = helper.getView(R.id.checked);
        // Selection is matched by id, not by object identity, so a vehicle from a freshly loaded
        // list still shows checked.
        checked.setChecked(indexOf(item) != -1);
        checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(item);
                // The checkbox has already toggled itself when onClick runs, so isChecked is the
                // new state. The index test keeps duplicates out and skips removing an entry that
                // is absent.
                if (checked.isChecked() && index == -1) {
                    mSelectVehicle.add(item);
                } else if (!checked.isChecked() && index != -1) {
                    mSelectVehicle.remove(index);
                }
                if (mListener != null) {
                    mListener.onChange();
                }
            }
        });
    }

    /**
     * 车辆在已选列表中的位置（按车辆 id），未选为 -1
     */
    private int indexOf(OpenVehicle vehicle) {
        for (int i = 0; i < mSelectVehicle.size(); i++) {
            String id = mSelectVehicle.get(i).getId();
            // A selected vehicle whose id is null never matches here.
            if (id != null && id.equals(vehicle.getId())) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mListener = listener;
    }

    public List<OpenVehicle> getSelectVehicle() {
        return mSelectVehicle;
    }

    /**
     * The list is kept by reference, so later checks and unchecks change the caller's list too.
     */
    public void setSelectVehicle(List<OpenVehicle> selectVehicle) {
        mSelectVehicle = selectVehicle;
    }
}
