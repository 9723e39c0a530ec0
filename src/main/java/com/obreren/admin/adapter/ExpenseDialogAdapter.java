/*
 * Single-choice list for dialogs. The adapter stores only the selected index, and each row
 * compares its own position with it to choose the icon and title color.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.model.MenuParam;

import java.util.List;

/**
 * 收支、结算、报表类型的选择列表：选中行显示选中图标和蓝色标题
 */
public class ExpenseDialogAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is selected until setSelected is called.
     */
    private int mSelected;

    public ExpenseDialogAdapter(@Nullable List<MenuParam> data) {
        super(R.layout.adapter_expense_dialog, data);
    }

    public void setSelected(int selected) {
        // Only stores the index; rows restyle when the list is next rebound.
        mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        // indexOf uses equals, so equal items all resolve to the first one's index.
        boolean selected = getData().indexOf(item) == mSelected;
        helper.setImageResource(R.id.icon, selected ? item.getIconSelected() : item.getIcon());
        helper.setText(R.id.title, item.getTitle());
        helper.setTextColor(R.id.title, ContextCompat.getColor(getContext(), selected ? R.color.color_2da0f0 : R.color.color_333333));
    }
}
