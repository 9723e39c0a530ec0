/*
 * Shows the vehicles assigned to one fence in a pull-to-refresh list, using the fence id and title
 * passed in the launching intent. Data loads once on start and again on each pull-down, through
 * listFenceVehicle with the results delivered to onResult. The title-bar add button opens
 * FenceVehicleSelectActivity for the same fence. When that screen returns Constants.ReloadCode,
 * this screen passes the code on to its own caller and reloads the list.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.FenceVehicleAdapter;
import com.obreren.admin.utils.Constants;

/**
 * 围栏车辆列表
 */
public class FenceVehicleActivity extends BaseActivity {

    /**
     * Intent extra key for the screen title; the fence id instead uses the class simple name as
     * its key.
     */
    private static final String TITLE = "title";
    private FenceVehicleAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Leaves a 10dp gap above the list; full-size FrameLayout params replace the defaults the
        // refresh view was created with.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        recyclerView.setLayoutParams(params);
        // Starts with no data; rows arrive through setNewData in onResult.
        mAdapter = new FenceVehicleAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(getIntent().getStringExtra(TITLE));
        showProgressLoading();
        // The progress indicator is shown first so it covers the first request until onResult
        // runs; setMore(false) turns off load-more paging, because the endpoint returns the whole
        // list at once.
        requestData();
        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestData();
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView addImage = new ImageView(this);
        addImage.setImageResource(R.mipmap.nav_add);
        return addImage;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        // Passes on the same fence id extra this screen was launched with, so the selection screen
        // edits this fence.
        FenceVehicleSelectActivity.launcherFenceVehicleSelect(this, getIntent().getStringExtra(FenceVehicleActivity.class.getSimpleName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            // Forwards the reload code to the caller so it can refresh too, then reloads this
            // list.
            setResult(resultCode);
            doPullRefreshing();
        }
    }

    private void requestData() {
        ListFenceVehicleReq work = new ListFenceVehicleReq();
        work.setFenceId(getIntent().getStringExtra(FenceVehicleActivity.class.getSimpleName()));
        Cheoa.getSession().listFenceVehicle(work, this);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork res) throws Exception {
        super.onResult(work, res);
        // The empty layout is set on every response, so an empty or failed result shows it instead
        // of a blank list.
        setEmptyView(R.layout.empty_view);
        if (res.isSuccess()) {
            if (res instanceof ListFenceVehicleResp) {
                mAdapter.setNewData(((ListFenceVehicleResp) res).getData());
            }
        } else {
            ToastUtil.warning(this, res.getMessage());
        }
    }

    /**
     * Fence id and name are both stored as extras; the request code is always 0, and callers tell
     * results apart only by the result code.
     */
    public static void launcherFenceDetail(BaseActivity activity, String fenceId, String fenceName) {
        Intent intent = new Intent(activity, FenceVehicleActivity.class);
        intent.putExtra(FenceVehicleActivity.class.getSimpleName(), fenceId);
        intent.putExtra(TITLE, fenceName);
        activity.startActivityForResult(intent, 0);
    }
}
