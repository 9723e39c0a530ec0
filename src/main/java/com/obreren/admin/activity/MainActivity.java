/*
 * Main screen with no title bar that shows one of three fragments through a tab layout, after
 * making sure a user is logged in. Tabs map by position to mFragments, and selecting one hides the
 * current fragment and shows or adds the chosen one, so each fragment keeps its state. The map
 * fragment is held in its own field so tab changes can pause and resume its updates and the back
 * key can first close its vehicle info.
 */
package com.obreren.admin.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.obreren.admin.R;
import com.obreren.admin.fragment.HomeFragment;
import com.obreren.admin.fragment.MapManagerFragment;
import com.obreren.admin.fragment.UserFragment;

/**
 * 主页：底部选项卡切换首页、地图、我的
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private final MapManagerFragment mMapFragment = new MapManagerFragment();
    /**
     * Order must match mTabs: tab position 1 selects mMapFragment.
     */
    private final Fragment[] mFragments = {new HomeFragment(), mMapFragment, new UserFragment()};
    private final int[] mTabs = {R.string.label_tab_home, R.string.label_tab_map, R.string.label_tab_user};
    private Fragment mCurrentFragment;

    /**
     * 从通知等直接打开的页面返回时，若主页不在则打开主页
     */
    public static void launcherNeedMainActivity(Activity activity) {
        // isTaskRoot is true when nothing lies below this activity in its task, so going back
        // would leave the app without the main screen.
        if (activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // Without a logged-in user, isLogin has already opened the login screen, so this screen
        // closes.
        if (!isLogin(LoginTips.normal)) {
            finish();
            return;
        }
        // 重建时系统恢复的旧选项卡移除，由新实例替代
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) restored.remove(fragment);
        // commitNow finishes the removal before the first tab selection adds the new fragments.
        restored.commitNow();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (int tab : mTabs) {
            // Tabs are added unselected so no selection fires before the listener is registered;
            // select(0) then shows the first fragment through onTabSelected.
            tabLayout.addTab(tabLayout.newTab().setText(tab), false);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = mFragments[tab.getPosition()];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Leaving the map tab stops its handler so it does not keep refreshing while hidden.
        if (mCurrentFragment == mMapFragment) mMapFragment.removeHandler();
        if (mCurrentFragment != null) transaction.hide(mCurrentFragment);
        boolean added = fragment.isAdded();
        if (added) transaction.show(fragment);
        else transaction.add(R.id.container, fragment);
        transaction.commitNow();
        mCurrentFragment = fragment;
        // 地图首次显示时由地图加载完成开始刷新，再次显示时恢复刷新
        if (fragment == mMapFragment && added) mMapFragment.handlerData(0);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when dismissVehicleInfo returns true; otherwise the normal back
        // handling runs.
        if (mCurrentFragment == mMapFragment && mMapFragment.dismissVehicleInfo()) return;
        super.onBackPressed();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
