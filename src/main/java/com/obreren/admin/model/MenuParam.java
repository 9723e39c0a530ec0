/*
 * Holds one menu entry: an int title, optional normal and selected int icons, a mutable string
 * value, and an Intent or a Fragment to open. Each constructor fills only its own fields, and any
 * field it does not set keeps its default of null or 0.
 */
package com.obreren.admin.model;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 菜单项：图标（普通/选中）、标题、值，点击打开的页面或对话框
 */
public class MenuParam {

    private int icon;
    private int iconSelected;
    private final int title;
    private String value;
    private Intent intent;
    private Fragment fragment;

    /**
     * Leaves both icons at 0 and intent and fragment null.
     */
    public MenuParam(int title, String value) {
        this.title = title;
        this.value = value;
    }

    public MenuParam(int icon, int iconSelected, int title, String value) {
        this(title, value);
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    /**
     * Leaves value null and iconSelected 0, so getValue returns null until setValue is called.
     */
    public MenuParam(int icon, int title, Intent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    /**
     * Same as the Intent constructor, but it stores a Fragment, and intent stays null.
     */
    public MenuParam(int icon, int title, Fragment fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Intent getIntent() {
        return intent;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
