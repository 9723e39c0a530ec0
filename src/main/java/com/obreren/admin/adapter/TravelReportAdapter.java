/*
 * Binds one travel report group per row: its name, mileage, travel time, and average and top
 * speed.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTravelReport;

import java.util.List;
import java.util.Locale;

/**
 * 行程报表的分组行：里程（公里）、行驶时长、平均速度、最高速度
 */
public class TravelReportAdapter extends BaseQuickAdapter<OpenTravelReport, BaseViewHolder> {

    public TravelReportAdapter(@Nullable List<OpenTravelReport> data) {
        super(R.layout.adapter_travel_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenTravelReport item) {
        helper.setText(R.id.name, item.getName());
        // Mileage is divided by 1000 and shown with two decimals in the device locale. For
        // example, 12340 gives 12.34, or 12,34 where a comma is the decimal mark.
        helper.setText(R.id.travel, String.format(Locale.getDefault(), "%.2f", item.getMileage() / 1000.f));
        // Travel time is multiplied by 1000 as a long before formatting, so the formatter receives
        // milliseconds. For example, 90 becomes 90000.
        helper.setText(R.id.travel_time, DateUtil.formatHoursMinutesDuring(item.getTravelTime() * 1000L));
        helper.setText(R.id.avg_speed, item.getAvgSpeed());
        helper.setText(R.id.max_speed, item.getMaxSpeed());
    }
}
