/*
 * Lists drivers in the sticky, searchable list, sending ListDriverReq with an optional keyword and
 * passing each successful response to setNewData. The right title opens DriverAddActivity. Tapping
 * an item opens DriverDetailActivity, unless the StickyRecyclerActivity flag in the intent is
 * true.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.DriverAdapter;

public class DriverActivity extends StickyRecyclerActivity<OpenDriver, DriverAdapter> {
    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListDriverReq req = new ListDriverReq();
        // An empty keyword is left unset, so the full driver list is requested.
        if (!TextUtils.isEmpty(keyword))
            req.setKeyword(keyword);
        Cheoa.getSession().listDriver(req, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // Any other successful response type is ignored here. A failure only shows the server
            // message.
            if (resp instanceof ListDriverResp) {
                setNewData(((ListDriverResp) resp).getData());
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        startActivityForResult(new Intent(this, DriverAddActivity.class), 0);
    }

    @Override
    protected DriverAdapter getAdapter() {
        return new DriverAdapter(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // When the flag is true, a tap does nothing further here. A null item, for example from a
        // stale position, is skipped.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            OpenDriver data = mAdapter.getItem(position);
            if (data == null)
                return;
            startActivityForResult(new Intent(this, DriverDetailActivity.class)
                    .putExtra(DriverDetailActivity.class.getSimpleName(), data.getId()), 0);
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }
}
