/*
 * Lists vehicles fetched from the server, optionally filtered by a search keyword, and replaces
 * the list with each successful reply. The right title button opens the add-vehicle screen.
 * Tapping a row opens the vehicle's detail screen, but only when the launching intent does not set
 * a true boolean extra keyed by StickyRecyclerActivity's simple name.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.VehicleAdapter;

import java.util.List;

public class VehicleActivity extends StickyRecyclerActivity<OpenVehicle, VehicleAdapter> {

    @Override
    protected void requestListData(String search) {
        super.requestListData(search);
        ListVehicleReq req = new ListVehicleReq();
        // An empty search leaves the keyword unset, so the server is asked for the unfiltered
        // list.
        if (!TextUtils.isEmpty(search)) {
            req.setKeyword(search);
        }
        Cheoa.getSession().listVehicle(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                List<OpenVehicle> vehicles = ((ListVehicleResp) response).getData();
                // Every successful reply replaces the whole list rather than appending to it.
                setNewData(vehicles);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected VehicleAdapter getAdapter() {
        return new VehicleAdapter(null);
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Request code 0 is also used for the detail screen, so the two results cannot be told
        // apart by code.
        startActivityForResult(new Intent(this, VehicleAddActivity.class), 0);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // When the intent carries the true flag, a tap gets only the base class handling and no
        // detail screen opens.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            // BaseQuickAdapter returns null for a position outside its data, which the null check
            // skips.
            OpenVehicle vehicle = mAdapter.getItem(position);
            if (vehicle != null) {
                // Only the vehicle id is passed, under the detail activity's simple name as the
                // key.
                startActivityForResult(new Intent(this,
                        VehicleDetailActivity.class).putExtra(VehicleDetailActivity.class.getSimpleName(),
                        vehicle.getId()), 0);
            }
        }
    }
}
