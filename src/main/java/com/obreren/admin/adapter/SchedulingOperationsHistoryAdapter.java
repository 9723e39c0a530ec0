/*
 * Binds OpenHistory records to adapter_scheduling_operations_history rows. User type, user name,
 * content and creation time are each set as given, with no formatting, so gmtCreated is shown
 * exactly as its own string.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenHistory;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingOperationsHistoryAdapter extends BaseQuickAdapter<OpenHistory, BaseViewHolder> {

    public SchedulingOperationsHistoryAdapter(@Nullable List<OpenHistory> data) {
        super(R.layout.adapter_scheduling_operations_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenHistory item) {
        helper.setText(R.id.user_type, item.getUserType());
        helper.setText(R.id.user_name, item.getUserName());
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.gmt_created, item.getGmtCreated());
    }
}
