/*
 * Each MenuParam becomes one cell that pairs its title with its value text. Totals are computed by
 * the code that builds the list, not here.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.model.MenuParam;

import java.util.List;

/**
 * 收支报表头部的合计格子：应收、应付、已收、已付、未收、未付
 */
public class ExpenseReportHeaderAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    public ExpenseReportHeaderAdapter(@Nullable List<MenuParam> data) {
        super(R.layout.adapter_expense_report_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.value, item.getValue());
    }
}
