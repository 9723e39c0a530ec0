/*
 * Binds vehicle search results into rows of the adapter_vehicle layout, one OpenVehicle per row.
 * Plate number and vehicle name are always set. The driver name and driver phone views are shown
 * only when their text is non-empty, so rows without a driver collapse those lines.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenVehicle;
import com.obreren.admin.R;

import java.util.List;

public class MapVehicleSearchAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {

    public MapVehicleSearchAdapter(@Nullable List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        helper.setText(R.id.plate_no, item.getPlateNo());
        helper.setText(R.id.name, item.getVehicleName());
        TextView driverName = helper.getView(R.id.driver_name);
        driverName.setVisibility(View.GONE);
        // Visibility is set in both branches because row views are recycled, and a row hidden for
        // an earlier driverless vehicle must be made visible again.
        if (TextUtils.isEmpty(item.getDriverName())) {
            driverName.setVisibility(View.GONE);
        } else {
            driverName.setVisibility(View.VISIBLE);
            driverName.setText(item.getDriverName());
        }
        TextView phone = helper.getView(R.id.driver_phone);
        if (TextUtils.isEmpty(item.getDriverPhone())){
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
            phone.setText(item.getDriverPhone());
        }
    }
}
