/*
 * Shows the operation history for one record, in a pull-to-refresh list. The record's type id
 * comes from the intent extra keyed by this class's simple name. Every pull-down, including the
 * one started on open, sends a new listHistory request, and each response replaces the whole list.
 */
package com.obreren.admin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListHistoryReq;
import com.work.api.open.model.ListHistoryResp;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingOperationsHistoryAdapter;

/**
 * 操作记录
 * */
public class SchedulingOperationsHistoryActivity extends BaseActivity {

    private SchedulingOperationsHistoryAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView=getRecyclerView();

        mAdapter=new SchedulingOperationsHistoryAdapter(null);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        // History comes in one response, so paging is turned off before the first refresh is
        // started from code.
        setMore(false);
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        requestData();
    }

    private void requestData(){
        ListHistoryReq req=new ListHistoryReq();
        req.setTypeId(getIntent().getStringExtra(SchedulingOperationsHistoryActivity.class.getSimpleName()));
        Cheoa.getSession().listHistory(req,this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if(result.isSuccess()){
            if(result instanceof ListHistoryResp){
                // Replaces the whole list, so a repeated refresh never duplicates rows.
                mAdapter.setNewData(((ListHistoryResp) result).getData());
            }
        }else{
            // A failed request keeps the current rows and shows the server message.
            ToastUtil.warning(this,result.getMessage());
        }
    }
}
