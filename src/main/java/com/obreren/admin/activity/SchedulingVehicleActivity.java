/*
 * Shows the vehicles that can be scheduled for a date and time range passed in through the launch
 * intent, and returns the vehicle the user picks. launcherScheduling stores the range and an
 * optional order type as extras, and onInitView shows them in a header above the list. An empty
 * search sends a ListVehicleBySchedulingReq, whose response arrives in onResult and also fills
 * mVehicles. After that, a non-empty search filters mVehicles locally on a background task.
 * Tapping a vehicle puts it in the result intent and finishes the screen.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleBySchedulingReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingVehicleAdapter;
import com.obreren.admin.task.SearchModelTask;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SchedulingVehicleActivity extends StickyRecyclerActivity<OpenVehicle, SchedulingVehicleAdapter> {

    /**
     * Full list from the last successful response, kept apart from the adapter's data so local
     * searches always filter every vehicle rather than the previous search result; null until the
     * first response arrives.
     */
    private List<OpenVehicle> mVehicles;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        LinearLayout linearLayout = findViewById(R.id.search_layout);
        // The header goes in at index 1 of search_layout, so it sits after that layout's first
        // child.
        View header = LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date, linearLayout, false);
        TextView tvOrderType = header.findViewById(R.id.order_type);
        TextView tvStartDate = header.findViewById(R.id.s_date);
        TextView tvEndDate = header.findViewById(R.id.e_date);
        header.findViewById(R.id.conflict_layout).setVisibility(View.VISIBLE);
        linearLayout.addView(header, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String startDate = getIntent().getStringExtra("s_date");
        String startTime = getIntent().getStringExtra("s_time");
        String endDate = getIntent().getStringExtra("e_date");
        String endTime = getIntent().getStringExtra("e_time");
        String orderType = getIntent().getStringExtra("orderType");
        // The start line always has a space and the start time, while the end line adds the time
        // only when one was passed.
        tvStartDate.setText(new StringBuilder().append(DateUtil.getMM_dd(startDate)).append(" ").append(startTime));
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtil.getMM_dd(endDate));
        if (!TextUtils.isEmpty(endTime)) {
            builder.append(" ");
            builder.append(endTime);
        }
        tvEndDate.setText(builder);
        // With no order type, the label is removed from the layout instead of showing empty text.
        if (TextUtils.isEmpty(orderType)) {
            tvOrderType.setVisibility(View.GONE);
        } else {
            tvOrderType.setText(orderType);
        }
    }

    @Override
    protected void requestListData(String s) {
        super.requestListData(s);
        // A local search runs only when there is text and a list already loaded; an empty key, or
        // any key typed before the first response, falls through to a fresh server request.
        if (!TextUtils.isEmpty(s) && mVehicles != null) {
            new SearchModelTask<OpenVehicle>(mVehicles, mAdapter,
                    new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                        @Override
                        public List<OpenVehicle> doInBackground(List<OpenVehicle> models, String s) {
                            List<OpenVehicle> data = new ArrayList<>();
                            // Filters mVehicles, not the models argument; a vehicle matches when
                            // its plate number contains the key, or when its getPy value is
                            // non-empty and contains it, and both checks are case-sensitive.
                            for (OpenVehicle vehicle : mVehicles) {
                                if (vehicle.getPlateNo().contains(s)
                                        || (!TextUtils.isEmpty(vehicle.getPy()) && vehicle.getPy().contains(s))) {
                                    data.add(vehicle);
                                }
                            }
                            return data;
                        }

                        @Override
                        public void onPostExecute(BaseQuickAdapter<OpenVehicle, BaseViewHolder> adapter, List<OpenVehicle> models) {
                            super.onPostExecute(adapter, models);
                            // setNewData sorts the filtered list and rebuilds the side-bar letters
                            // for the matches alone.
                            setNewData(models);
                        }
                    }).execute(s);
        } else {
            ListVehicleBySchedulingReq req = new ListVehicleBySchedulingReq();
            req.setFromDate(getIntent().getStringExtra("s_date"));
            req.setFromTime(getIntent().getStringExtra("s_time"));
            req.setToDate(getIntent().getStringExtra("e_date"));
            req.setToTime(getIntent().getStringExtra("e_time"));
            // The response comes back through onResult, since this activity is passed as the
            // callback.
            Cheoa.getSession().listVehicleByScheduling(req, this);
        }
    }

    @Override
    protected SchedulingVehicleAdapter getAdapter() {
        return new SchedulingVehicleAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                List<OpenVehicle> vehicles = ((ListVehicleResp) response).getData();
                // The copy is taken before setNewData sorts the response list in place.
                mVehicles = new ArrayList<>(vehicles);
                setNewData(vehicles);
                // Every vehicle arrives in one response, so paging is turned off.
                setMore(false);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The base handler acts only when the intent has the StickyRecyclerActivity boolean extra,
        // which launcherScheduling never sets, so the result is normally built here.
        super.onItemClick(adapter, view, position);
        OpenVehicle model = mAdapter.getItem(position);
        if (model != null) {
            Intent intent = new Intent();
            // The caller reads the vehicle under this class's simple name and gets result code 0.
            intent.putExtra(SchedulingVehicleActivity.class.getSimpleName(), model);
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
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
    public View onCustomTitleRight(TextView tvRight) {
        // Returns null where the base class would return its add icon.
        return null;
    }

    /**
     * The caller receives the picked vehicle in onActivityResult under the request code passed as
     * code.
     */
    public static void launcherScheduling(BaseActivity activity, String sDate, String sTime, String eDate, String eTime, String orderType, int code) {
        Intent intent = new Intent(activity, SchedulingVehicleActivity.class);
        intent.putExtra("s_date", sDate);
        intent.putExtra("s_time", sTime);
        intent.putExtra("e_date", eDate);
        intent.putExtra("e_time", eTime);
        intent.putExtra("orderType", orderType);
        activity.startActivityForResult(intent, code);
    }
}
