/*
 * Base fragment that sets up its content view, an optional pull-to-refresh list and a progress
 * dialog. onCreateView picks the view first from onCustomContentView, then from onCustomContentId,
 * then from a layout named after the class. onViewCreated then runs onInitView followed by
 * onInitValue. Network results from onResult end the dialog, the hidden content and the refresh
 * states together.
 */
package com.pelrono.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;

/**
 * 页面片段基类：内容布局（onCustomContentView / onCustomContentId / 按类名 fragment_xxx_xxx）、下拉刷新列表、加载进度
 */
public abstract class PullToRefreshFragment extends Fragment implements OnResultDataListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private View mContentView;
    private PullToRefreshBase<RecyclerView> mRefreshBase;
    private ProgressDialog mProgress;

    /**
     * 按类名约定的资源名：CustomerAddActivity -> activity_customer_add，ContactServiceDialog -> dialog_contact_service
     */
    public static String getConventionName(String prefix, Class<?> cls) {
        // Strips the capitalized prefix from the class name and puts an underscore before each
        // capital. OrderListFragment with "fragment" becomes OrderList, then _order_list, then
        // fragment_order_list; a name without the suffix, such as HomePage, gives
        // fragment_home_page.
        String name = cls.getSimpleName();
        String suffix = Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1);
        if (name.endsWith(suffix)) name = name.substring(0, name.length() - suffix.length());
        return prefix + name.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    public static int getConventionLayout(Context context, String prefix, Class<?> cls) {
        // getIdentifier looks the name up at runtime and returns 0 when no such layout exists.
        return context.getResources().getIdentifier(getConventionName(prefix, cls), "layout", context.getPackageName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = onCustomContentView();
        if (mContentView == null) {
            int layoutId = onCustomContentId();
            // Only a positive id from onCustomContentId overrides the name convention.
            mContentView = inflater.inflate(layoutId > 0 ? layoutId : getConventionLayout(inflater.getContext(), "fragment", getClass()), container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two hooks run in this order. An exception is logged rather than thrown, but it skips
        // whatever remains, so a failure in onInitView means onInitValue never runs.
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "init", e);
        }
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    public View onCustomContentView() {
        return null;
    }

    public int onCustomContentId() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    public View createRefreshRecyclerView() {
        // isPullDownLoad and isPullUpLoad are read once here, so any override has to return its
        // final answer before this call.
        mRefreshBase = PullToRefreshBase.createRecyclerView(getContext(), this, isPullDownLoad(), isPullUpLoad());
        return mRefreshBase;
    }

    public RecyclerView getRecyclerView() {
        // Returns null until createRefreshRecyclerView has run.
        return mRefreshBase == null ? null : mRefreshBase.getRefreshableView();
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mRefreshBase;
    }

    public boolean isPullDownLoad() {
        return true;
    }

    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A new refresh starts from the first page again, so load-more is enabled once more.
        setMore(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullDownToRefreshing(float pullDownRatio, ILoadingLayout.State state) {
    }

    public void doPullRefreshing() {
        doPullRefreshing(0);
    }

    public void doPullRefreshing(int delayMillis) {
        if (mRefreshBase != null) mRefreshBase.doPullRefreshing(delayMillis);
    }

    public void setMore(boolean hasMore) {
        if (mRefreshBase != null) mRefreshBase.setHasMoreData(hasMore);
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        if (mRefreshBase != null) {
            // This takes effect only if the list adapter is a BaseQuickAdapter, so the adapter
            // must be set first.
            mRefreshBase.setEmptyView(LayoutInflater.from(getContext()).inflate(layoutResId, mRefreshBase, false));
        }
    }

    public void showProgressLoading(boolean isOperation, boolean hiddenContentView) {
        if (mProgress == null) mProgress = new ProgressDialog(getActivity());
        // An operation dialog cannot be dismissed by the user. INVISIBLE hides the content but
        // keeps its layout space.
        mProgress.setCancelable(!isOperation);
        mProgress.show();
        if (hiddenContentView) mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (mProgress != null) mProgress.dismiss();
        // Clearing the field makes the next showProgressLoading create a fresh dialog. Subclasses
        // that override onResult must call super to end these states.
        mProgress = null;
        if (mContentView != null) mContentView.setVisibility(View.VISIBLE);
        if (mRefreshBase != null) mRefreshBase.onRefreshComplete();
    }
}
