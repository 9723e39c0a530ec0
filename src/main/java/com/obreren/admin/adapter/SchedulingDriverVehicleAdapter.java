/*
 * Lists drivers in adapter_scheduling_driver_vehicle rows, binding DriverAdapter's fields plus the
 * name and phone. A non-empty phone can be tapped to dial it through PhoneUtils.dial. The delete
 * icon removes the row from the adapter unless deletion has been turned off with setShowDelete.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.PhoneUtils;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingDriverVehicleAdapter extends DriverAdapter {

    /**
     * Defaults to true. It is read during each bind, so rows already on screen keep their state
     * until they are bound again.
     */
    private boolean isShowDelete = true;

    public SchedulingDriverVehicleAdapter(@Nullable List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_driver_vehicle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);
        helper.setText(R.id.username, item.getDriverName());
        TextView phone = helper.getView(R.id.phone);
        final String phoneText = item.getDriverPhone();
        if (TextUtils.isEmpty(phoneText)) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
            phone.setText(phoneText);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.dial(getContext(), phoneText);
                }
            });
        }
        ImageView delete = helper.getView(R.id.delete);
        if (isShowDelete){
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the row's current layout position, read at click time, so earlier
                    // removals do not make it delete the wrong driver.
                    remove(helper.getLayoutPosition());
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            RelativeLayout container = helper.getView(R.id.container);
            // With no delete icon, the container's padding is set to zero on all sides.
            container.setPadding(0,0,0,0);
        }
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
