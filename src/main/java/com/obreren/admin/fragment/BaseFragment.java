/*
 * Base for the app's pull-to-refresh fragments. It keeps the host as a BaseActivity in mActivity,
 * set on attach and again at view setup, and forwards user, DAO and login queries to it. It also
 * hides the soft keyboard whenever the fragment stops.
 */
package com.obreren.admin.fragment;

import android.content.Context;

import com.work.util.KeyboardUtils;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.fragment.PullToRefreshFragment;
import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;

public abstract class BaseFragment extends PullToRefreshFragment {

    protected BaseActivity mActivity;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The cast throws ClassCastException unless the host extends BaseActivity; the same holds
        // for the cast in onAttach.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    public User getUser(){
        // Depends on mActivity, which is null until onAttach or onInitView has run.
        return mActivity.getLoginUser();
    }

    public UserDao getUserDao(){
        return mActivity.getUserDao();
    }

    public boolean isLogin(){
        return isLogin(BaseActivity.LoginTips.normal);
    }

    public boolean isLogin(BaseActivity.LoginTips loginTips){
        // Reads getActivity() afresh, so a detached fragment reports false instead of failing.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return false;
        return activity.isLogin(loginTips);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 关闭软键盘
        KeyboardUtils.hideSoftInput(mActivity);
    }

    public CharSequence getTitle() {
        // Returns null when no activity is held; otherwise it always returns the app name.
        return mActivity == null ? null : getString(R.string.app_name);
    }
}
