/*
 * Binds one report group per row, copying each figure from the report item into its own view as
 * given, with no formatting here.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenExpenseReport;

import java.util.List;

/**
 * 收支报表的分组行：应收、应付、已收、已付、未收、未付、利润
 */
public class ExpenseReportAdapter extends BaseQuickAdapter<OpenExpenseReport, BaseViewHolder> {

    public ExpenseReportAdapter(@Nullable List<OpenExpenseReport> data) {
        super(R.layout.adapter_expense_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpenseReport item) {
        helper.setText(R.id.name, item.getName());
        // The money view shows the group's profit, separate from the six breakdown figures.
        helper.setText(R.id.money, item.getProfit());
        helper.setText(R.id.receivable, item.getReceivable());
        helper.setText(R.id.payable, item.getPayable());
        helper.setText(R.id.received, item.getReceived());
        helper.setText(R.id.paid, item.getPaid());
        helper.setText(R.id.uncollected, item.getUncollected());
        helper.setText(R.id.unpaid, item.getUnpaid());
    }
}
