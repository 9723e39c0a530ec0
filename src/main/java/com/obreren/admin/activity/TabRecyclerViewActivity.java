/*
 * Abstract base for screens that show a tab strip above a single list. onInitView finds the tab
 * layout, builds the list view into the container, adds dividers and binds the adapter from
 * newAdapter with this activity as item-click listener. onInitValue then fills the tabs from
 * tabs() and registers the tab listener only after all tabs exist. Subclasses supply the adapter
 * and tab labels and override whichever tab callbacks they need.
 */
package com.obreren.admin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.obreren.admin.R;

public abstract class TabRecyclerViewActivity<T extends BaseQuickAdapter> extends BaseActivity implements TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {
    protected TabLayout mTabLayout;
    protected T mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        //获得选项卡
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        LinearLayout.LayoutParams containerParams = getContainerParams();
        // The view must be added to the container here, before getRecyclerView is called on the
        // next step.
        View recycler = createRefreshRecyclerView();
        // getContainerParams is a hook; by default the list fills the container in both
        // directions.
        container.addView(recycler, containerParams);

        RecyclerView recyclerView = getRecyclerView();
        // 添加分割线
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());

        // Turns off the overscroll glow at the ends of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mAdapter = newAdapter();

        mAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        String[] tabs = tabs();

        for (String tab : tabs) {
            TabLayout.Tab newTab = mTabLayout.newTab();
            newTab.setText(tab);
            mTabLayout.addTab(newTab);
        }

        // The listener is registered after the tabs are added, because TabLayout selects the first
        // tab added and would otherwise fire onTabSelected during setup.
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * If no tab is selected, the position is -1 and getTabAt returns null, so callers must handle
     * null.
     */
    protected TabLayout.Tab getTabSelected() {
        return mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
    }

    protected LinearLayout.LayoutParams getContainerParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_tab_recycler_view;
    }

    protected abstract T newAdapter();

    protected abstract String[] tabs();

    /**
     * The three tab callbacks do nothing here; subclasses override only what they use.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }
}
