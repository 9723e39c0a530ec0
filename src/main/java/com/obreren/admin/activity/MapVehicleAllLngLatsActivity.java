/*
 * Searchable list of all vehicles with their GPS status, used as a picker. Tapping a vehicle
 * returns it with RESULT_OK under this class's simple name and closes the screen. The server
 * always returns every vehicle, and the keyword filter is applied locally on the plate number. The
 * coordinate type follows the map preference shared with MapManagerFragment.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.obreren.admin.R;
import com.obreren.admin.adapter.VehicleAdapter;
import com.obreren.admin.fragment.MapManagerFragment;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetAllLngLatsResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部车辆及其定位状态，选中的车辆返回地图
 */
public class MapVehicleAllLngLatsActivity extends StickyRecyclerActivity<OpenVehicle, VehicleAdapter> {

    /**
     * Labels for GPS status 1 to 4, in that order.
     */
    private static final int[] STATUS = {R.string.text_vehicle_status_1, R.string.text_vehicle_status_2,
            R.string.text_vehicle_status_3, R.string.text_vehicle_status_4};
    /**
     * Keyword of the latest request, applied when its response arrives.
     */
    private String mKeyword;

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        GetAllLngLatsReq req = new GetAllLngLatsReq();
        // A missing preference counts as amap; only a stored false selects google.
        req.setType(SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true) ? "amap" : "google");
        mKeyword = keyword;
        Cheoa.getSession().getAllLngLats(req, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            List<OpenVehicle> vehicles = new ArrayList<>();
            for (OpenVehicle vehicle : ((GetAllLngLatsResp) resp).getData()) {
                // An empty keyword keeps every vehicle; keyword "12" keeps plate "A123" but drops
                // "B456".
                if (TextUtils.isEmpty(mKeyword) || vehicle.getPlateNo().contains(mKeyword)) {
                    vehicles.add(vehicle);
                }
            }
            setNewData(vehicles);
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    protected VehicleAdapter getAdapter() {
        return new VehicleAdapter(null) {
            @Override
            protected void convert(BaseViewHolder helper, OpenVehicle item) {
                super.convert(helper, item);
                int status = item.getGpsStatus();
                TextView statusText = helper.getView(R.id.status);
                statusText.setVisibility(View.VISIBLE);
                // Status 1 to 4 maps to index 0 to 3; any other value, e.g. 0 or 7, shows the
                // fourth label.
                statusText.setText(STATUS[status >= 1 && status <= 4 ? status - 1 : 3]);
            }
        };
    }

    @Override
    public View onCustomTitleRight(TextView tvRight) {
        // This screen has no right-hand title action.
        return null;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenVehicle vehicle = mAdapter.getItem(position);
        if (vehicle != null) {
            // putExtra accepts the vehicle only because OpenVehicle is Serializable or Parcelable.
            setResult(RESULT_OK, new Intent().putExtra(MapVehicleAllLngLatsActivity.class.getSimpleName(), vehicle));
            finish();
        }
    }
}
