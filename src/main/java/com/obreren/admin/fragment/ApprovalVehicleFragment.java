/*
 * Shows vehicle scheduling approvals with one status in a pull-to-refresh list, paging ten rows at
 * a time through the session's listForScheduling call. The status is read from the "status"
 * argument, which newFragment writes together with a "refresh" flag set to false. Pull-down starts
 * again from offset 0 and replaces the rows, and pull-up moves ten on and appends. Approve or veto
 * successes and a reload result from the detail screen refresh the list and can switch "refresh"
 * to true.
 */
package com.obreren.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.activity.ApprovalVehicleDetailActivity;
import com.obreren.admin.adapter.ApprovalVehicleAdapter;
import com.obreren.admin.utils.Constants;

import java.util.List;

public class ApprovalVehicleFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private ApprovalVehicleAdapter mAdapter;

    /**
     * Starts at Java's default of 0, so the first response replaces the adapter's data.
     */
    private int mOffset;

    /**
     * Used when no arguments are set. A value of 1 makes the detail screen receive true and lets a
     * reload set the refresh flag.
     */
    private int mStatus = 1;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        mAdapter = new ApprovalVehicleAdapter(this,null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without "status" yields 0 from getInt, which replaces the default of 1.
            mStatus = bundle.getInt("status");
        }
        mAdapter.setApprovalStatus(mStatus);
        mActivity.showProgressLoading(false,false);
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
        super.onPullDownToRefresh(refreshBase);
        mOffset = 0;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        super.onPullUpToRefresh(refreshBase);
        // Each pull-up asks for the next block of ten rows, e.g. offset 10 after the first pull-up
        // covers rows 10 to 19.
        mOffset += 10;
        requestData();
    }

    private void requestData() {
        ListApprovalReq listApprovalReq = new ListApprovalReq();
        // Type 1 is sent here, while the expense list sends 2 through a different session call.
        listApprovalReq.setType(1);
        listApprovalReq.setLength(10);
        listApprovalReq.setOffset(mOffset);
        listApprovalReq.setApprovalStatus(mStatus);
        Cheoa.getSession().listForScheduling(listApprovalReq, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    public static ApprovalVehicleFragment newFragment(int status) {
        ApprovalVehicleFragment costVehicleFragment = new ApprovalVehicleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        // Sets "refresh" to false up front, so the flag exists before any approval action sets it
        // to true.
        bundle.putBoolean("refresh", false);
        costVehicleFragment.setArguments(bundle);
        return costVehicleFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to Constants.ReloadCode; other result codes leave the list as it is.
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
            if (mStatus==1){
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("refresh", true);
                }
            }
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork responseEntity) throws Exception {
        super.onResult(work, responseEntity);
        // Installed on each response, so the empty layout is never shown before the first reply.
        setEmptyView(R.layout.empty_view);
        if (responseEntity.isSuccess()) {
            if (responseEntity instanceof ListApprovalResp) {
                ListApprovalResp listApprovalResp = (ListApprovalResp) responseEntity;
                List<OpenApproval> approvals = listApprovalResp.getData();
                // A zero offset marks a fresh load that replaces the rows; any other offset
                // appends the page.
                if (mOffset == 0) mAdapter.setNewData(approvals);
                else mAdapter.addData(approvals);
                // Paging stops only when a page arrives empty, so one extra request follows a
                // final partial page.
                setMore(approvals.size() == 0 ? false : true);
            } else if (work instanceof ApprovalApproveReq || work instanceof ApprovalVetoReq) {
                // This branch is reached only when the response is not a list response, so approve
                // or veto results never touch the adapter's rows directly.
                doPullRefreshing(0);
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("refresh", true);
                }
            }
        } else
            ToastUtil.warning(mActivity, responseEntity.getMessage());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval openApproval = mAdapter.getItem(position);
        if (openApproval!=null){
            // Passes true only when this list shows status 1.
            ApprovalVehicleDetailActivity.launcherApprovalDetail(this,openApproval.getTypeId(),openApproval.getType(),mStatus==1);
        }
    }
}
