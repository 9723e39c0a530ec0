/*
 * Lets the user pick a reminder type from a list fetched once through listRemindType, then returns
 * it to the caller. A tap finishes with result code 0 and puts the chosen OpenRemind in a
 * serializable extra under this class's simple name. RemindAddActivity reads that extra and copies
 * the type's name into its content field.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListRemindTypeReq;
import com.work.api.open.model.ListRemindTypeResp;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.RemindTypeAdapter;

import java.util.List;

public class RemindTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RemindTypeAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The adapter starts with no data and is filled in onResult.
        mAdapter = new RemindTypeAdapter(null);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        ListRemindTypeReq request = new ListRemindTypeReq();
        Cheoa.getSession().listRemindType(request, this);
        setMore(false);
    }

    @Override
    public View onCustomContentView() {
        // The content view is the refresh-wrapped list created here, whose RecyclerView onInitView
        // sets up.
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListRemindTypeResp) {
                List<OpenRemind> data = ((ListRemindTypeResp) response).getData();
                mAdapter.setNewData(data);
                // The click listener is attached here, so item taps take effect only after a
                // successful response.
                mAdapter.setOnItemClickListener(this);
            }
        } else
            ToastUtil.warning(this, response.getMessage());
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenRemind openRemind = mAdapter.getItem(position);
        if (openRemind != null) {
            // RemindAddActivity picks its branch from its own request code and this extra key, not
            // from the result code 0 set here.
            setResult(0, new Intent()
                    .putExtra(RemindTypeActivity.class.getSimpleName(), openRemind));
            finish();
        }
    }

}
