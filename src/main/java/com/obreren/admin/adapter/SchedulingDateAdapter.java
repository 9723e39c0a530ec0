/*
 * Renders a driver's scheduling entries as rows of the header_scheduling_driver_date layout, each
 * showing an optional order type and the start and end date-times. The entry's isConflict code
 * picks one color for all three texts. SchedulingDriverAdapter nests this adapter inside each
 * driver row and swaps its data when the row is rebound.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenScheduling;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingDateAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    public SchedulingDateAdapter(@Nullable List<OpenScheduling> data) {
        super(R.layout.header_scheduling_driver_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        LinearLayout container = helper.getView(R.id.container);
        // The background is set on every bind, so each row uses background_color whatever the
        // layout itself declares.
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
        final TextView orderType = helper.getView(R.id.order_type);
        final TextView sDate = helper.getView(R.id.s_date);
        final TextView eDate = helper.getView(R.id.e_date);
        String orderTypeText = item.getOrderType();
        // An empty order type hides its view. A non-empty one restores visibility, which matters
        // because a recycled row may have been hidden before.
        if (TextUtils.isEmpty(orderTypeText)) {
            orderType.setVisibility(View.GONE);
        } else {
            orderType.setVisibility(View.VISIBLE);
            orderType.setText(orderTypeText);
        }
        // Date and time are joined with one space; for example, start date "D" and start time "T"
        // give "D T". StringBuffer appends a null part as the text "null".
        sDate.setText(new StringBuffer().append(item.getStartDate()).append(" ").append(item.getStartTime()));
        eDate.setText(new StringBuffer().append(item.getEndDate()).append(" ").append(item.getEndTime()));
        // Codes map as 1 to red_error, 2 to color_EEC710, 3 to holo_blue_dark and 4 to
        // color_999999. Any other value sets no color, so the views keep the color they already
        // have.
        switch (item.getIsConflict()) {
            case 1:
                orderType.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                sDate.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                eDate.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                break;
            case 2:
                orderType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                sDate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                eDate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                break;
            case 3:
                orderType.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                sDate.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                eDate.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                break;
            case 4:
                orderType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                sDate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                eDate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                break;
        }
    }
}
