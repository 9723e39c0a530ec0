/*
 * Lets the user pick which vehicles belong to a fence and saves the choice. The vehicle list comes
 * from listVehicleInFence, is copied into mVehicles as the master list, and vehicles whose status
 * is non-empty start out selected. Search text filters mVehicles locally by plate number or py
 * field; an empty key fetches from the server again. A footer checkbox selects or clears
 * everything, the adapter reports single toggles through onChange, and both paths end in
 * updateCount. The title-bar check button sends the selected ids to updateVehicles, and on success
 * the screen finishes with Constants.ReloadCode.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.UpdateVehiclesReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.FenceVehicleSelectAdapter;
import com.obreren.admin.inter.OnSelectDataChangeListener;
import com.obreren.admin.task.SearchModelTask;
import com.obreren.admin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class FenceVehicleSelectActivity extends StickyRecyclerActivity<OpenVehicle, FenceVehicleSelectAdapter> implements OnSelectDataChangeListener, View.OnClickListener {
    /**
     * Full unfiltered list from the last server load; it stays null until the first successful
     * response, and search and select-all read from it.
     */
    private List<OpenVehicle> mVehicles;
    private AppCompatCheckBox mCheckedAll;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RelativeLayout layout = findViewById(R.id.container);
        // Inflated with the container as parent but attached by hand, so the select-all footer
        // gets the RelativeLayout's layout params.
        View bottom = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, layout, false);
        mCheckedAll = bottom.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        layout.addView(bottom);
    }

    @Override
    protected void requestListData(String searchKey) {
        super.requestListData(searchKey);
        // Filters locally only when there is a key and a loaded list; otherwise, and also for an
        // empty key, it reloads from the server, which resets the list after a search is cleared.
        if (!TextUtils.isEmpty(searchKey) && mVehicles != null) {
            new SearchModelTask<>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                @Override
                public List<OpenVehicle> doInBackground(List<OpenVehicle> datas, String key) {
                    List<OpenVehicle> matches = new ArrayList<>();
                    // Iterates the master list rather than the passed-in datas. The match is a
                    // case-sensitive substring test, so key "AB1" matches plate "XAB123" or a py
                    // value containing "AB1", and a null py is skipped.
                    for (OpenVehicle vehicle : mVehicles) {
                        if (vehicle.getPlateNo().contains(key) || (!TextUtils.isEmpty(vehicle.getPy()) && vehicle.getPy().contains(key))) {
                            matches.add(vehicle);
                        }
                    }
                    return matches;
                }
            }).execute(searchKey);
        } else {
            ListVehicleInFenceReq work = new ListVehicleInFenceReq();
            work.setFenceId(getIntent().getStringExtra(FenceVehicleSelectActivity.class.getSimpleName()));
            Cheoa.getSession().listVehicleInFence(work, this);
        }
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        MaterialMenuView materialMenu = new MaterialMenuView(this);
        materialMenu.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, SizeUtils.dp2px(this, 8.0F), 0);
        materialMenu.setLayoutParams(params);
        return materialMenu;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        List<OpenVehicle> vehicles = mAdapter.getSelectVehicle();
        // Saving an empty selection is refused with an error toast, so the server never gets an
        // empty id list.
        if (vehicles.size() <= 0) {
            ToastUtil.error(this, R.string.toast_select_fence_vehicle);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (OpenVehicle vehicle : vehicles) {
            builder.append(vehicle.getId());
            builder.append(",");
        }

        if (builder.length() > 0) {
            UpdateVehiclesReq work = new UpdateVehiclesReq();
            work.setFenceId(getIntent().getStringExtra(FenceVehicleSelectActivity.class.getSimpleName()));
            // Drops the trailing comma, so selected ids 7 and 9 build "7,9," and are sent as
            // "7,9".
            work.setIds(builder.substring(0, builder.length() - 1));
            // The arguments passed here, unlike the plain overload, are meant to keep the loader
            // from being dismissed while the save is in progress; the screen closes in onResult on
            // success.
            showProgressLoading(false, false);
            Cheoa.getSession().updateVehicles(work, this);
        }

    }

    @Override
    protected void updateCount() {
        // Guards against calls made before getAdapter has supplied the adapter.
        if (mAdapter != null) {
            int vehicleCount = mVehicles == null ? 0 : mVehicles.size();
            int selectCount = mAdapter.getSelectVehicle().size();
            // The select-all box shows checked whenever the counts are equal, so with 0 vehicles
            // and 0 selected it shows checked too.
            mCheckedAll.setChecked(vehicleCount == selectCount);
            String vehicleTip = getString(R.string.text_vehicle_count, vehicleCount);
            String selectTip = getString(R.string.text_vehicle_select, selectCount);
            // Each tip has its number highlighted in the accent color; for 12 vehicles with 3
            // selected the two texts are built from 12 and 3 and shown joined in the header.
            SpannableString vehicleString = StringUtils.getTextHeight(vehicleTip, String.valueOf(vehicleCount), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableString selectString = StringUtils.getTextHeight(selectTip, String.valueOf(selectCount), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
            totalBuilder.append(vehicleString);
            totalBuilder.append(selectString);
            setHeaderCount(totalBuilder);
        }
    }

    @Override
    protected FenceVehicleSelectAdapter getAdapter() {
        FenceVehicleSelectAdapter adapter = new FenceVehicleSelectAdapter(null);
        // Registers this activity so that each row toggle calls onChange, which keeps the header
        // counts and select-all box up to date.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onResult(RequestWork work, ResponseWork res) throws Exception {
        super.onResult(work, res);
        if (res.isSuccess()) {
            if (res instanceof ListVehicleInFenceResp) {
                List<OpenVehicle> data = ((ListVehicleInFenceResp) res).getData();
                // A copy is kept, so the list passed to setNewData and mVehicles are separate list
                // objects and mVehicles stays the full result after searches.
                mVehicles = new ArrayList<>(data);
                setNewData(data);
                // The task is run with no key only to preselect in the background: every vehicle
                // with a non-empty status is added to the adapter's selection list, and null is
                // returned because no filtered list is needed.
                new SearchModelTask<>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                    @Override
                    public List<OpenVehicle> doInBackground(List<OpenVehicle> datas, String key) {
                        List<OpenVehicle> selectVehicles = mAdapter.getSelectVehicle();
                        for (OpenVehicle vehicle : mVehicles) {
                            if (!TextUtils.isEmpty(vehicle.getStatus())) {
                                selectVehicles.add(vehicle);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(BaseQuickAdapter<OpenVehicle, BaseViewHolder> adapter, List<OpenVehicle> datas) {
                        adapter.notifyDataSetChanged();
                        updateCount();
                    }
                }).execute();
            } else if (work instanceof UpdateVehiclesReq) {
                // Tells FenceVehicleActivity to reload before this screen closes.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, res.getMessage());
        }
    }

    public static void launcherFenceVehicleSelect(BaseActivity activity, String fenceId) {
        Intent intent = new Intent(activity, FenceVehicleSelectActivity.class);
        intent.putExtra(FenceVehicleSelectActivity.class.getSimpleName(), fenceId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public void onClick(View v) {
        List<OpenVehicle> selectVehicle = mAdapter.getSelectVehicle();
        if (mCheckedAll.isChecked()) {
            // The click has already flipped the checkbox, so checked means select all. The
            // selection becomes a copy of the master list, or an empty list if nothing has loaded
            // yet.
            List<OpenVehicle> vehicles = mVehicles == null ? new ArrayList<>() : new ArrayList<>(mVehicles);
            mAdapter.setSelectVehicle(vehicles);
        } else {
            // Unchecking clears the list that getSelectVehicle returned, in place.
            selectVehicle.clear();
        }
        mAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }
}
