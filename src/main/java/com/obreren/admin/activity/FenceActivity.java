/*
 * Lists the fences returned by a single ListFenceReq in a pull-to-refresh list. Both the initial
 * load and each pull-down call requestData, and onResult replaces the whole adapter data with the
 * response. The add icon opens FenceAddActivity, and tapping a row opens FenceDetailActivity with
 * the fence id. When either of those screens returns Constants.ReloadCode, the list is refreshed.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.client.OpenFence;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.FenceAdapter;
import com.obreren.admin.utils.Constants;

import java.util.List;

/**
 * 围栏定位
 */
public class FenceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private FenceAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView mStickyRecyclerView = getRecyclerView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The recycler gets FrameLayout params with a 10dp top margin, which leaves a gap under
        // the title bar.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        mStickyRecyclerView.setLayoutParams(params);

        // The adapter starts with no data; it is filled only by setNewData in onResult.
        mAdapter = new FenceAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        mStickyRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The request sets no paging fields, so each response is treated as the full list.
        setMore(false);
        showProgressLoading();
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestData();
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    private void requestData() {
        ListFenceReq req = new ListFenceReq();
        Cheoa.getSession().listFence(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        ImageView rightImage = new ImageView(this);
        rightImage.setImageResource(R.mipmap.nav_add);
        return rightImage;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The same request code 0 is used here and for the detail screen; onActivityResult checks
        // only resultCode, so a reload from either screen refreshes the list.
        startActivityForResult(new Intent(this, FenceAddActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty layout is set only once a response arrives, success or failure, so it does not
        // appear during the first load.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListFenceResp) {
                List<OpenFence> dataList = ((ListFenceResp) response).getData();
                // setNewData replaces the list rather than appending, so refreshing never
                // duplicates rows.
                mAdapter.setNewData(dataList);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for an out-of-range position, and the null check skips opening the
        // detail screen in that case.
        OpenFence item = mAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, FenceDetailActivity.class);
            // The id is stored under FenceDetailActivity's simple name, the key the detail screen
            // is expected to read.
            intent.putExtra(FenceDetailActivity.class.getSimpleName(), item.getId());
            startActivityForResult(intent, 0);
        }
    }

}
