/*
 * Lists the driver name and plate number of each driver assigned to a task, and offers a static
 * lookup from a status code to its label string. Codes are single bits from 1 to 64 and are
 * matched exactly, so a combined value such as 3 gets no status label.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * 任务行里指派的司机和车辆；getStatus 给出任务状态的名称
 */
public class SchedulingTaskAdapterDriverAdapter extends BaseQuickAdapter<OpenDriver, BaseViewHolder> {

    public SchedulingTaskAdapterDriverAdapter(@Nullable List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_task_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        helper.setText(R.id.username, item.getDriverName());
        helper.setText(R.id.plate_no, item.getPlateNo());
    }

    @StringRes
    public static int getStatus(int schedulingStatus) {
        switch (schedulingStatus) {
            case 1:
                return R.string.label_scheduling_status_1;
            case 2:
                return R.string.label_scheduling_status_2;
            case 4:
                return R.string.label_scheduling_status_4;
            case 8:
                return R.string.label_scheduling_status_8;
            case 16:
                return R.string.label_scheduling_status_16;
            case 32:
                return R.string.label_scheduling_status_32;
            case 64:
                return R.string.label_scheduling_status_64;
            default:
                return R.string.text_scheduling_type_none;
        }
    }
}
