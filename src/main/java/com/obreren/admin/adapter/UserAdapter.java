/*
 * Binds menu entries as an icon and a title. The public constructor uses the adapter_user layout,
 * and the protected one lets subclasses such as HomeAdapter supply their own layout with the same
 * binding.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.model.MenuParam;

import java.util.List;

/**
 * 我的页面菜单：图标 + 标题
 */
public class UserAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    public UserAdapter(@Nullable List<MenuParam> data) {
        this(R.layout.adapter_user, data);
    }

    protected UserAdapter(int layoutResId, @Nullable List<MenuParam> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        helper.setImageResource(R.id.icon, item.getIcon());
        helper.setText(R.id.title, item.getTitle());
    }
}
