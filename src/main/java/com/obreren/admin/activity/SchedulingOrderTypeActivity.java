/*
 * Lets the user choose an order type from a list loaded once from listOrderType. Pull-down refresh
 * is disabled, and paging is off. Tapping a row puts that item in the result under this class's
 * simple name and finishes the screen.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingOrderTypeAdapter;

/**
 * 选择订单类型
 * */
public class SchedulingOrderTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    private SchedulingOrderTypeAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView=getRecyclerView();

        mAdapter=new SchedulingOrderTypeAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The list is requested only here. Because isPullDownLoad returns false, there is no way
        // to reload it from this screen.
        showProgressLoading();
        ListOrderTypeReq req=new ListOrderTypeReq();
        Cheoa.getSession().listOrderType(req,this);
        setMore(false);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if(result.isSuccess()){
            if(result instanceof ListOrderTypeResp){
                // Fills the list from the response, replacing any rows already shown.
                mAdapter.setNewData(((ListOrderTypeResp) result).getData());
            }
        }else{
            // A failed request shows the server message and leaves the list empty.
            ToastUtil.warning(this,result.getMessage());
        }
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent();
        // Result code 0 is used, so the caller has to check the extra keyed by this class's simple
        // name rather than a success code.
        intent.putExtra(SchedulingOrderTypeActivity.class.getSimpleName(),mAdapter.getItem(position));
        setResult(0,intent);
        finish();
    }
}
