/*
 * Lists year strings and marks the one equal to the selected year with white text on a
 * color_2da0f0 background; the other years get color_999999 text on a transparent background.
 */
package com.obreren.admin.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;

import java.util.List;

/**
 * 日历右侧的年份列表：高亮当前选中的年
 */
public class YearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String mSelectYear;

    public YearAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_year, data);
    }

    public void setSelectYear(String selectYear) {
        mSelectYear = selectYear;
        // Redraws every row, because both the old and the new selection change their look.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Compared with equals on the item, so a null selection matches no year; the items
        // themselves must not be null.
        boolean selected = item.equals(mSelectYear);
        helper.setText(R.id.year, item);
        helper.setTextColor(R.id.year, selected ? Color.WHITE
                : ContextCompat.getColor(getContext(), R.color.color_999999));
        helper.getView(R.id.year).setBackgroundColor(selected
                ? ContextCompat.getColor(getContext(), R.color.color_2da0f0) : Color.TRANSPARENT);
    }
}
