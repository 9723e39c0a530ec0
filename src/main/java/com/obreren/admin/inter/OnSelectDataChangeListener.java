/*
 * Single no-argument callback; listeners must read the current selection themselves.
 */
package com.obreren.admin.inter;

/**
 * 列表选中项变化回调
 */
public interface OnSelectDataChangeListener {

    void onChange();
}
