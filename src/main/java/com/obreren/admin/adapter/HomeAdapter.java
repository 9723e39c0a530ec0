/*
 * Home grid menu that reuses UserAdapter's icon-and-title binding, with the adapter_home layout
 * instead of adapter_user.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.obreren.admin.R;
import com.obreren.admin.model.MenuParam;

import java.util.List;

/**
 * 首页宫格菜单：图标 + 标题
 */
public class HomeAdapter extends UserAdapter {

    public HomeAdapter(@Nullable List<MenuParam> data) {
        super(R.layout.adapter_home, data);
    }
}
