/*
 * Fills adapter_scheduling_report rows with one OpenSchedulingReport each: the name goes to the
 * date view, and the total, no-driver, no-notice and executed counts each get a label. Each label
 * is a format string resource with the value substituted, passed with that same value and a color
 * to StringUtils.getTextHeight.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenSchedulingReport;
import com.work.util.StringUtils;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingReportAdapter extends BaseQuickAdapter<OpenSchedulingReport, BaseViewHolder> {

    public SchedulingReportAdapter(@Nullable List<OpenSchedulingReport> data) {
        super(R.layout.adapter_scheduling_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSchedulingReport item) {
        helper.setText(R.id.date, item.getName());
        // The total uses color_ff9f42 while the other three counts use color_333333, so the total
        // is colored apart from the breakdown.
        helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_total, item.getTotal()),
                item.getTotal(), ContextCompat.getColor(getContext(), R.color.color_ff9f42)));
        helper.setText(R.id.no_driver, StringUtils.getTextHeight(
                getContext().getString(R.string.text_scheduling_report_type_1, item.getNoDriver()),
                item.getNoDriver(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.no_notice, StringUtils.getTextHeight(
                getContext().getString(R.string.text_scheduling_report_type_2, item.getNoNotice()),
                item.getNoNotice(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.executed, StringUtils.getTextHeight(
                getContext().getString(R.string.text_scheduling_report_type_3, item.getExecuted()),
                item.getExecuted(), ContextCompat.getColor(getContext(), R.color.color_333333)));
    }
}
