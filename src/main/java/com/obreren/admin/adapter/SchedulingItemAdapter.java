/*
 * Shows a schedule's start and end as text, putting before each time a day label that
 * DateUtil.formatDay derives relative to a reference date set through setDate.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenScheduling;
import com.obreren.admin.R;
import com.obreren.admin.utils.DateUtil;

import java.util.List;

public class SchedulingItemAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    /**
     * The reference date passed to DateUtil.formatDay. setDate should be called before rows are
     * bound, because convert reads this field on each bind.
     */
    private String mDate;

    public SchedulingItemAdapter(@Nullable List<OpenScheduling> data) {
        super(R.layout.adapter_scheduling_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        String startDate = item.getStartDate();
        String startTime = item.getStartTime();
        String endDate = item.getEndDate();
        String endTime = item.getEndTime();
        String orderType = item.getOrderType();
        String sDate = DateUtil.formatDay(mDate, startDate);
        // A non-empty label is followed by a slash; for example, label "L" and start time "T" show
        // "L/T". An empty label shows the time alone.
        sDate = TextUtils.isEmpty(sDate) ? "" : sDate + "/";
        String eDate = DateUtil.formatDay(mDate, endDate);
        eDate = TextUtils.isEmpty(eDate) ? "" : eDate + "/";
        // When both the end label and the end time are empty, the text_place string is shown
        // instead; a null end time on its own is shown as empty.
        eDate = TextUtils.isEmpty(eDate) && TextUtils.isEmpty(endTime)
                ? getContext().getResources().getString(R.string.text_place) : eDate;
        helper.setText(R.id.s_date, sDate + startTime);
        helper.setText(R.id.e_date, eDate + (endTime == null ? "" : endTime));
        helper.setText(R.id.order_type, orderType);
    }

    public void setDate(String date) {
        this.mDate = date;
    }
}
