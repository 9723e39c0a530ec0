/*
 * Wraps a PopupMenu anchored to a view. The menu is built on the first showMenu and reused on
 * later calls with the same items and listener.
 */
package com.obreren.admin.factory;

import android.content.Context;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.appcompat.widget.PopupMenu;

/**
 * 弹出菜单：首次显示时创建并加载菜单资源
 */
public class PopMenuHelper {

    private final int mMenuRes;
    private final View mAnchor;
    private final PopupMenu.OnMenuItemClickListener mListener;
    private PopupMenu mMenu;

    public PopMenuHelper(@MenuRes int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        mMenuRes = menuRes;
        mAnchor = anchor;
        mListener = listener;
    }

    public PopMenuHelper(View anchor, PopupMenu.OnMenuItemClickListener listener) {
        this(0, anchor, listener);
    }

    public void showMenu(Context context) {
        // Once the menu is built, a later context is ignored. The menu resource is inflated only
        // here, so with a zero resource the items come from whoever filled the menu through
        // createMenu or getMenu.
        if (mMenu == null) {
            createMenu(context);
            if (mMenuRes != 0) mMenu.inflate(mMenuRes);
        }
        mMenu.show();
    }

    /**
     * Calling this directly lets a caller add items before showMenu, which then skips inflation.
     * Each call replaces the stored menu.
     */
    public PopupMenu createMenu(Context context) {
        mMenu = new PopupMenu(context, mAnchor);
        mMenu.setOnMenuItemClickListener(mListener);
        return mMenu;
    }

    /**
     * Null until createMenu or showMenu has run.
     */
    public PopupMenu getMenu() {
        return mMenu;
    }
}
