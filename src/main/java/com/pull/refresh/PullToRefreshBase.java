/*
 * A SwipeRefreshLayout that wraps one view and adds load-more for RecyclerViews. A swipe, or
 * doPullRefreshing, runs onPullDown, which reports the REFRESHING state and then asks the listener
 * to refresh. Scrolling down onto the list's end triggers onPullUp. onRefreshComplete must follow
 * each load to clear both the spinner and the load-more lock.
 */
package com.pull.refresh;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pull.refresh.listener.ILoadingLayout;

/**
 * 包裹列表的刷新控件：下拉刷新，列表滑到底部时上拉加载更多
 */
public class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        void onPullDownToRefreshing(float pullDownRatio, ILoadingLayout.State state);
    }

    private final T mRefreshableView;
    private OnRefreshListener<T> mListener;
    /**
     * Controlled by setPullLoadEnabled; while false, onPullUp does nothing.
     */
    private boolean mPullLoadEnabled = true;
    /**
     * Set by the owner through setHasMoreData; while false, reaching the end does not load more.
     */
    private boolean mHasMoreData = true;
    /**
     * Stays true from a load-more request until onRefreshComplete, so one page is not requested
     * twice.
     */
    private boolean mPullingUp;

    public PullToRefreshBase(Context context, T refreshableView) {
        super(context);
        mRefreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A user swipe goes through the same path as doPullRefreshing.
        setOnRefreshListener(this::onPullDown);
        if (refreshableView instanceof RecyclerView) {
            ((RecyclerView) refreshableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls that leave no room to scroll further count, so
                    // scrolling back up never triggers loading.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        onPullUp();
                    }
                }
            });
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnPullRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Disabling the layout turns off the swipe gesture; load-more is controlled separately by
        // mPullLoadEnabled.
        setEnabled(enabled);
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    /**
     * 列表无数据时显示的视图（由列表的适配器显示）
     */
    public void setEmptyView(View emptyView) {
        // Any other view or adapter type ignores the empty view.
        if (mRefreshableView instanceof RecyclerView
                && ((RecyclerView) mRefreshableView).getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) ((RecyclerView) mRefreshableView).getAdapter()).setEmptyView(emptyView);
        }
    }

    /**
     * 创建包裹 RecyclerView（默认 LinearLayoutManager）的刷新控件
     */
    public static PullToRefreshBase<RecyclerView> createRecyclerView(Context context, OnRefreshListener<RecyclerView> listener,
                                                                     boolean pullDown, boolean pullUp) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PullToRefreshBase<RecyclerView> refreshBase = new PullToRefreshBase<>(context, recyclerView);
        refreshBase.setOnPullRefreshListener(listener);
        refreshBase.setPullRefreshEnabled(pullDown);
        refreshBase.setPullLoadEnabled(pullUp);
        return refreshBase;
    }

    /**
     * 代码触发下拉刷新，delayMillis 后回调 onPullDownToRefresh
     */
    public void doPullRefreshing(long delayMillis) {
        // The spinner shows at once, while the listener is called only after the delay.
        setRefreshing(true);
        postDelayed(this::onPullDown, delayMillis);
    }

    /**
     * 上拉加载更多（列表已到底部）
     */
    public void onPullUp() {
        // Load-more is skipped while a pull-down refresh runs, while one is already pending, when
        // no more data is expected, or when no listener is set.
        if (mPullLoadEnabled && mHasMoreData && !mPullingUp && !isRefreshing() && mListener != null) {
            mPullingUp = true;
            mListener.onPullUpToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false);
        mPullingUp = false;
        if (mListener != null) {
            // Reports ratio 0 and RESET, mirroring the REFRESHING report that onPullDown sends.
            mListener.onPullDownToRefreshing(0f, ILoadingLayout.State.RESET);
        }
    }

    private void onPullDown() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onPullDownToRefreshing(1f, ILoadingLayout.State.REFRESHING);
            mListener.onPullDownToRefresh(this);
        }
    }
}
