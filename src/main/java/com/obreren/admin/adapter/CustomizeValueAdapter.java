/*
 * Shows each string in the list as the text of the name view in an adapter_customize_value row,
 * with one row per item.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;

import java.util.List;

public class CustomizeValueAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CustomizeValueAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_customize_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
