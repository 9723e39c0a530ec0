/*
 * Binds each OpenOrderType to an adapter_scheduling_order_type row, putting its short name and its
 * type name into two text views; no listeners are attached.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenOrderType;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingOrderTypeAdapter extends BaseQuickAdapter<OpenOrderType, BaseViewHolder> {

    public SchedulingOrderTypeAdapter(@Nullable List<OpenOrderType> data) {
        super(R.layout.adapter_scheduling_order_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenOrderType item) {
        helper.setText(R.id.short_name, item.getShortName());
        helper.setText(R.id.type_name, item.getTypeName());
    }
}
