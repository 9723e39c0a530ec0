/*
 * Tabbed approval list screen: a ViewPager backed by TabPageAdapter is linked to a TabLayout, and
 * which pages it holds depends on whether the launch asks for cost or vehicle approvals. The kind
 * comes from a string extra or, failing that, from the launch URI's type query parameter. Moving
 * to the second page can trigger a pull refresh of that page when the first page's arguments carry
 * the REFRESH flag. Leaving by back calls MainActivity's launcher before the normal back handling.
 */
package com.obreren.admin.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreren.admin.R;
import com.obreren.admin.adapter.TabPageAdapter;
import com.obreren.admin.fragment.ApprovalCostFragment;
import com.obreren.admin.fragment.ApprovalVehicleFragment;

public class ApprovalActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Argument key that onPageSelected checks in the first page's bundle and resets to false after
     * one refresh.
     */
    public final static String REFRESH = "refresh";
    public final static String STATUS = "status";
    public final static String COST = "cost";
    public final static String VEHICLE = "vehicle";
    public final static int LENGTH = 10;

    private ViewPager mPager;
    private TabLayout mTabLayout;
    private TabPageAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTabLayout = findViewById(R.id.tab_layout);
        mPager = findViewById(R.id.pager);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        String[] titles = getResources().getStringArray(R.array.approval_tab);
        mTabLayout.addOnTabSelectedListener(this);
        mPager.addOnPageChangeListener(this);
        mAdapter = new TabPageAdapter(getSupportFragmentManager(), titles);
        mPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mPager);
        // The extra is keyed by this class's simple name; when it is empty or missing, the URI is
        // used instead so the screen can also be opened from a link.
        String extra = getIntent().getStringExtra(ApprovalActivity.class.getSimpleName());
        if (TextUtils.isEmpty(extra)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                extra = uri.getQueryParameter("type");
            }
        }
        // The comparison starts from the literal, so a null kind is fine: with no recognised kind
        // neither branch runs and the pager has no pages. Each kind adds two pages, built with 1
        // and then 12, in tab order.
        if ("cost".equals(extra)) {
            setTitleName(R.string.activity_approval_cost);
            ApprovalCostFragment waiting = ApprovalCostFragment.newFragment(1);
            mAdapter.addData(waiting);
            ApprovalCostFragment approved = ApprovalCostFragment.newFragment(12);
            mAdapter.addData(approved);
        } else if ("vehicle".equals(extra)) {
            setTitleName(R.string.activity_approval_vehicle);
            ApprovalVehicleFragment waiting = ApprovalVehicleFragment.newFragment(1);
            mAdapter.addData(waiting);
            ApprovalVehicleFragment approved = ApprovalVehicleFragment.newFragment(12);
            mAdapter.addData(approved);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only landing on page 1 matters here: its refresh depends on a flag in page 0's argument
        // bundle, and the flag is cleared afterwards so one flag causes one refresh.
        if (position == 1) {
            Bundle bundle = mAdapter.getItem(0).getArguments();
            if (bundle != null && bundle.getBoolean(REFRESH)) {
                mAdapter.getItem(position).doPullRefreshing();
                bundle.putBoolean(REFRESH, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        MainActivity.launcherNeedMainActivity(ApprovalActivity.this);
        super.onBackPressed();
    }

}
