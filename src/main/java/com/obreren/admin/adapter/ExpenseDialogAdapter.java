package com.obreren.admin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.model.MenuParam;

import java.util.List;

/**
 * 选项对话框的行：图标（普通/选中）和标题，选中的一行高亮
 */
public class ExpenseDialogAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    private int mSelected;

    public ExpenseDialogAdapter(@Nullable List<MenuParam> data) {
        super(R.layout.adapter_expense_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        boolean selected = getData().indexOf(item) == mSelected;
        ImageView icon = helper.getView(R.id.icon);
        int iconRes = selected ? item.getIconSelected() : item.getIcon();
        icon.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
        if (iconRes != 0) icon.setImageResource(iconRes);
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTitle());
        title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.defaultColorPrimary : R.color.color_333333));
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }
}
