/*
 * A GridView subclass that adds no behavior. Its three constructors only forward to GridView's
 * matching constructors, so it behaves exactly like a plain GridView, whether built in code or
 * inflated from layout XML.
 */
package com.pull.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 首页宫格 GridView（目前只作为普通 GridView 使用）
 *
 */

public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation uses.
     */
    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
