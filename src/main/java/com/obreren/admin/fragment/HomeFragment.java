/*
 * Builds the admin home screen: a header with message, task and finance shortcuts and an unread
 * badge, above a three-column grid of menu tiles that each carry a ready Intent. onInitView
 * creates the adapter, and onInitValue then attaches the item listener, so the view step must run
 * first. Each onResume asks the session for the message count, and onResult shows or hides the
 * badge from the answer. Tile clicks launch the tile's stored Intent, while header clicks are
 * routed through onClick by view id.
 */
package com.obreren.admin.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;
import com.obreren.admin.R;
import com.obreren.admin.activity.ApprovalActivity;
import com.obreren.admin.activity.CustomerActivity;
import com.obreren.admin.activity.DriverActivity;
import com.obreren.admin.activity.ExpenseActivity;
import com.obreren.admin.activity.ExpenseReportActivity;
import com.obreren.admin.activity.MessageActivity;
import com.obreren.admin.activity.RemindActivity;
import com.obreren.admin.activity.SchedulingReportActivity;
import com.obreren.admin.activity.SchedulingTaskActivity;
import com.obreren.admin.activity.TravelReportActivity;
import com.obreren.admin.activity.VehicleActivity;
import com.obreren.admin.adapter.HomeAdapter;
import com.obreren.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private HomeAdapter mAdapter;
    /**
     * Unread marker inside the header, kept as a field because onResult toggles it long after
     * onInitView has run.
     */
    private View mBadge;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        final RecyclerView mView = getRecyclerView();
        // The refresh container is passed only for layout parameters; attachToRoot false leaves
        // attaching the header to the adapter.
        View mHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_home, getPullToRefreshBase(), false);
        mHeader.findViewById(R.id.message).setOnClickListener(this);
        mBadge = mHeader.findViewById(R.id.badge);

        mHeader.findViewById(R.id.task_layout).setOnClickListener(this);
        mHeader.findViewById(R.id.finance_layout).setOnClickListener(this);
        // List order is tile order: with three columns, the nine entries fill three rows.
        final List<MenuParam> mData = new ArrayList<>();
        mData.add(new MenuParam(R.mipmap.icon_cheliang, R.string.label_vehicle_manager, new Intent(mActivity, VehicleActivity.class)));
        mData.add(new MenuParam(R.mipmap.icon_driver, R.string.label_driver_manager, new Intent(mActivity, DriverActivity.class)));
        mData.add(new MenuParam(R.mipmap.icon_cheguan, R.string.label_customer_manager, new Intent(mActivity, CustomerActivity.class)));

        // Both approval tiles open ApprovalActivity and differ only by the extra stored under its
        // simple class name, "cost" here and "vehicle" below.
        Intent approvaCost = new Intent(mActivity, ApprovalActivity.class);
        approvaCost.putExtra(ApprovalActivity.class.getSimpleName(), "cost");
        mData.add(new MenuParam(R.mipmap.icon_cost, R.string.label_cost_approval, approvaCost));

        Intent approvaVehicle = new Intent(mActivity, ApprovalActivity.class);
        approvaVehicle.putExtra(ApprovalActivity.class.getSimpleName(), "vehicle");
        mData.add(new MenuParam(R.mipmap.icon_yongche, R.string.label_vehicle_approval, approvaVehicle));

        mData.add(new MenuParam(R.mipmap.icon_remind, R.string.label_reminders, new Intent(mActivity, RemindActivity.class)));
        mData.add(new MenuParam(R.mipmap.icon_paiban, R.string.label_scheduling_report, new Intent(mActivity, SchedulingReportActivity.class)));
        mData.add(new MenuParam(R.mipmap.icon_caiwu, R.string.label_finance_report, new Intent(mActivity, ExpenseReportActivity.class)));
        mData.add(new MenuParam(R.mipmap.icon_trip, R.string.label_travel_report, new Intent(mActivity, TravelReportActivity.class)));
        mAdapter = new HomeAdapter(mData);
        mAdapter.addHeaderView(mHeader);

        mView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mView.setAdapter(mAdapter);
        // Transparent dividers sized by R.dimen.dp_20 act as blank spacing between grid rows
        // rather than visible lines.
        mView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_20)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Relies on mAdapter from onInitView; if that step had not run, this line would throw a
        // NullPointerException.
        mAdapter.setOnItemClickListener(this);
        getPullToRefreshBase().setBackgroundColor(Color.WHITE);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, so coming back from MessageActivity or any other screen
        // refreshes the badge; the answer arrives in onResult.
        Cheoa.getSession().countMsg(new CountMsgReq(), this);
    }

    @Override
    public void onResult(RequestWork mRequest, ResponseWork mResponse) throws Exception {
        super.onResult(mRequest, mResponse);
        // Failed responses and responses of other types leave the badge untouched. For example, a
        // count of 3 shows it, and 0 hides it with GONE so it takes no space.
        if (mResponse.isSuccess()) {
            if (mResponse instanceof CountMsgResp) {
                int data = ((CountMsgResp) mResponse).getData();
                mBadge.setVisibility(data == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Both pull gestures are disabled because the refresh container only hosts the static menu.
     */
    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter mAdapter, View mView, int position) {
        // Reads from the field adapter, not the parameter; the null check skips any position for
        // which getItem returns no tile.
        MenuParam item = this.mAdapter.getItem(position);
        if (item != null) {
            // Request code 0 is the same for every tile, so results from different tiles cannot be
            // told apart by code.
            startActivityForResult(item.getIntent(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent = new Intent();
        // Ids other than the three header shortcuts fall to default and launch nothing, and the
        // fresh Intent is discarded.
        switch (v.getId()) {
            case R.id.finance_layout:
                mIntent.setClass(mActivity, ExpenseActivity.class);
                startActivity(mIntent);
                break;
            case R.id.task_layout:
                mIntent.setClass(mActivity, SchedulingTaskActivity.class);
                startActivity(mIntent);
                break;
            case R.id.message:
                mIntent.setClass(mActivity, MessageActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
