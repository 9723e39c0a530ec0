/*
 * Binds each OpenRemind to an adapter_remind_type row, showing only its name; unlike RemindAdapter
 * it sets no dates, buttons or listeners.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenRemind;
import com.obreren.admin.R;

import java.util.List;

public class RemindTypeAdapter extends BaseQuickAdapter<OpenRemind, BaseViewHolder> {

    public RemindTypeAdapter(@Nullable List<OpenRemind> data) {
        super(R.layout.adapter_remind_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenRemind item) {
        helper.setText(R.id.name, item.getName());
    }
}
