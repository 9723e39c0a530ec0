/*
 * Binds scheduling records in one of three modes chosen by mSchedulingItemType: per task, per
 * driver or per vehicle. Task mode fills the task details, nests the assigned drivers and offers
 * one action button whose meaning comes from the grab flag and the status. Each action first asks
 * for confirmation in a ConfirmDialog, then sends a request through Cheoa.getSession with the
 * hosting activity as callback. Group modes show the record's first driver entry with that day's
 * tasks in a nested SchedulingItemAdapter. Callers set the mode and date before a refresh, since
 * convert reads them at bind time.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;
import com.obreren.admin.activity.SchedulingTaskAddActivity;
import com.obreren.admin.dialog.ConfirmDialog;
import com.work.api.open.Cheoa;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * 派单任务列表：按任务（状态、司机车辆，通知抢单/通知司机/完成任务），按司机、按车辆（各自当天的任务）
 */
public class SchedulingTaskAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    /**
     * Hosts the dialogs, shows the loading indicator, receives the request callbacks and launches
     * the add-task screen.
     */
    private final BaseActivity mActivity;
    /**
     * 0 按任务，1 按司机，2 按车辆
     */
    private int mSchedulingItemType;
    /**
     * Date handed to the nested task lists and to the add-task screen; null until setDate is
     * called.
     */
    private String mDate;

    public SchedulingTaskAdapter(BaseActivity activity, @Nullable List<OpenScheduling> data) {
        super(R.layout.adapter_scheduling_task, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        // Both layouts exist in every row. Toggling their visibility lets one view type serve all
        // three modes while holders are recycled.
        boolean byTask = mSchedulingItemType == 0;
        helper.getView(R.id.task_layout).setVisibility(byTask ? View.VISIBLE : View.GONE);
        helper.getView(R.id.group_layout).setVisibility(byTask ? View.GONE : View.VISIBLE);
        if (byTask) {
            convertTask(helper, item);
        } else {
            convertGroup(helper, item);
        }
    }

    private void convertTask(BaseViewHolder helper, final OpenScheduling item) {
        String orderType = item.getOrderType();
        if (TextUtils.isEmpty(orderType)) {
            helper.setText(R.id.order_type, R.string.text_scheduling_type_none);
        } else {
            helper.setText(R.id.order_type, orderType);
        }
        // Status names come from the driver adapter's static lookup, where unknown codes fall back
        // to the no-type string.
        helper.setText(R.id.status, SchedulingTaskAdapterDriverAdapter.getStatus(item.getSchedulingStatus()));
        helper.setText(R.id.customer_name, item.getCustomerName());
        helper.setText(R.id.start_point, item.getStartStop());
        helper.setText(R.id.end_point, item.getEndStop());
        helper.setText(R.id.s_date, item.getStartDate() + " " + item.getStartTime());
        // The placeholder is used only when both end parts are empty.
        if (TextUtils.isEmpty(item.getEndDate()) && TextUtils.isEmpty(item.getEndTime())) {
            helper.setText(R.id.e_date, R.string.text_place);
        } else {
            helper.setText(R.id.e_date, item.getEndDate() + " " + item.getEndTime());
        }
        RecyclerView drivers = helper.getView(R.id.driver_view);
        // A recycled row keeps its nested layout manager, so one is created only the first time;
        // the adapter is replaced on every bind.
        if (drivers.getLayoutManager() == null) {
            drivers.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        drivers.setAdapter(new SchedulingTaskAdapterDriverAdapter(item.getSons()));

        TextView operation = helper.getView(R.id.operation);
        int status = item.getSchedulingStatus();
        // Visibility and the listener are set on every branch because the view is recycled;
        // otherwise a previous row's button state would carry over.
        operation.setVisibility(View.VISIBLE);
        // The grab flag is checked before the status, so a grab task in status 2 shows the grab
        // notice, not the driver notice.
        if (item.getIsGrab() == 1) {
            // 通知抢单
            operation.setText(R.string.text_scheduling_notice_grab);
            operation.setOnClickListener(confirm(R.string.text_scheduling_notice_grab_content, "grab", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetGrabingReq req = new SetGrabingReq();
                    req.setSchedulingId(item.getId());
                    mActivity.showProgressLoading(false, false);
                    Cheoa.getSession().setGrabing(req, mActivity);
                }
            }));
        } else if (status == 2) {
            // 通知司机
            operation.setText(R.string.text_scheduling_notice_driver);
            // Example: a task in status 2 asks for confirmation, then sends status 4 for this
            // task's id.
            operation.setOnClickListener(confirm(R.string.text_scheduling_notice_driver_content, "driver", updateStatus(item, 4)));
        } else if (status == 8 || status == 16 || status == 32) {
            // 完成任务
            operation.setText(R.string.text_scheduling_complete_task);
            // Statuses 8, 16 and 32 all lead to completion, which sends status 64.
            operation.setOnClickListener(confirm(R.string.text_scheduling_complete_content, "complete", updateStatus(item, 64)));
        } else {
            // Any other status, such as 1, 4 or 64, hides the button and drops its listener.
            operation.setVisibility(View.GONE);
            operation.setOnClickListener(null);
        }
    }

    /**
     * Wraps an action so a click first shows a ConfirmDialog with the given text. The action runs
     * only on confirm, and the tag names the dialog in the fragment manager.
     */
    private View.OnClickListener confirm(final int content, final String tag, final View.OnClickListener onConfirm) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog()
                        .setContent(content)
                        .setOnConfirmListener(onConfirm)
                        .show(mActivity.getSupportFragmentManager(), tag);
            }
        };
    }

    /**
     * Builds the click action that sends this one task id with the new status; the response goes
     * to the activity.
     */
    private View.OnClickListener updateStatus(final OpenScheduling item, final int status) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStatusReq req = new UpdateStatusReq();
                req.setIds(item.getId());
                req.setSchedulingStatus(status);
                mActivity.showProgressLoading(false, false);
                Cheoa.getSession().updateStatus(req, mActivity);
            }
        };
    }

    /**
     * 一行一位司机（一辆车）及其当天的任务
     */
    private void convertGroup(BaseViewHolder helper, OpenScheduling item) {
        // Only the first entry is shown. A null or empty list falls back to a blank driver, so the
        // row still binds.
        List<OpenDriver> sons = item.getSons();
        final OpenDriver son = sons == null || sons.isEmpty() ? new OpenDriver() : sons.get(0);
        boolean byDriver = mSchedulingItemType == 1;
        // Driver mode shows the driver name first and the plate second; vehicle mode swaps them.
        helper.setText(R.id.name, byDriver ? son.getDriverName() : son.getPlateNo());
        helper.setText(R.id.sub_name, byDriver ? son.getPlateNo() : son.getDriverName());
        List<OpenScheduling> schedulings = son.getSchedulings();
        // A null task list counts as 0 in the count text.
        helper.setText(R.id.task_count, getContext().getString(R.string.text_scheduling_task_count,
                schedulings == null ? 0 : schedulings.size()));

        View addTask = helper.getView(R.id.add_task);
        // Adding a task is offered only in driver mode. The listener is set in both modes, but a
        // GONE view takes no clicks.
        addTask.setVisibility(byDriver ? View.VISIBLE : View.GONE);
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDate is read at click time, so a later setDate changes the date passed on.
                SchedulingTaskAddActivity.launcherAddTask(mActivity, son, mDate);
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // A new nested adapter on each bind carries the current date to every task row.
        SchedulingItemAdapter adapter = new SchedulingItemAdapter(schedulings);
        adapter.setDate(mDate);
        recyclerView.setAdapter(adapter);
    }

    public int getSchedulingItemType() {
        return mSchedulingItemType;
    }

    /**
     * Expected values are 0, 1 and 2. Any other value falls into the group layout with
     * vehicle-style naming and no add button.
     */
    public void setSchedulingItemType(int schedulingItemType) {
        mSchedulingItemType = schedulingItemType;
    }

    public void setDate(String date) {
        mDate = date;
    }
}
