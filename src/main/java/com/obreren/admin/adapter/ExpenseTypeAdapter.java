/*
 * Binds expense-type rows: name, group label and remark.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * 费用类型列表：名称、收入或支出、备注
 */
public class ExpenseTypeAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {

    public ExpenseTypeAdapter(@Nullable List<OpenExpense> data) {
        super(R.layout.adapter_expense_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpense item) {
        helper.setText(R.id.type_name, item.getTypeName());
        // Only inOut 4 shows the type_4 label; any other value, e.g. 8 or 1, shows type_8.
        helper.setText(R.id.type_group, item.getInOut() == 4 ? R.string.label_expense_type_4 : R.string.label_expense_type_8);
        helper.setText(R.id.remark, item.getRemark());
    }
}
