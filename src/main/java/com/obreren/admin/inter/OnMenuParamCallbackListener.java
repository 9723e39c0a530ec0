/*
 * Single-method callback; implementers receive the MenuParam of the clicked menu item.
 */
package com.obreren.admin.inter;

import com.obreren.admin.model.MenuParam;

/**
 * 菜单项选择回调
 */
public interface OnMenuParamCallbackListener {

    void onMenuClick(MenuParam param);
}
