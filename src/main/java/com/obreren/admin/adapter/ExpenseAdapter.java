/*
 * Binds one expense per row. With the mask 5, inOut values 1 and 4 count as income and show a "+"
 * amount in the 2da0f0 color, while 2 and 8 show a "-" amount in the error red. isSettled 2
 * selects the settled_2 label; any other value shows settled_1.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;
import java.util.Locale;

/**
 * 收支单列表：类型、金额（收入蓝色带 +，支出红色带 -）、日期、车牌、司机、结算状态
 */
public class ExpenseAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {

    public ExpenseAdapter(@Nullable List<OpenExpense> data) {
        super(R.layout.adapter_expense, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpense item) {
        //收入：1 任务收入，4 其他收入；支出：2 司机费用，8 其他支出
        boolean income = (item.getInOut() & 5) != 0;
        helper.setText(R.id.type_name, item.getTypeName());
        // Two decimals in the device locale, e.g. 12.5 becomes +12.50 where the locale uses a
        // decimal point.
        helper.setText(R.id.amount, String.format(Locale.getDefault(), income ? "+%.2f" : "-%.2f", item.getAmount()));
        helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), income ? R.color.color_2da0f0 : R.color.red_error));
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.plate_no, item.getPlateNo());
        helper.setText(R.id.driver, item.getDriverName());
        if (item.getIsSettled() == 2) {
            helper.setText(R.id.settled, R.string.label_expense_settled_2);
            helper.setTextColor(R.id.settled, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
        } else {
            helper.setText(R.id.settled, R.string.label_expense_settled_1);
            helper.setTextColor(R.id.settled, ContextCompat.getColor(getContext(), R.color.color_ff9f42));
        }
    }
}
