/*
 * Supplies fragments to a ViewPager in the order addData was called, with titles taken from the
 * array at the same index.
 */
package com.obreren.admin.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obreren.admin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡页面适配器：按添加顺序显示页面片段，标题取自传入的数组
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final String[] mTitles;

    public TabPageAdapter(FragmentManager fm, String[] titles) {
        // Only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTitles = titles;
    }

    public void addData(BaseFragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the list of added fragments, or this index
        // fails.
        return mTitles[position];
    }
}
