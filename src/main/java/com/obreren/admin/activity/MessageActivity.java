/*
 * Message list with two tabs over one cached list: the first tab shows every message, the others
 * only unread ones. The full list is fetched on start and on pull-down, and switching tabs only
 * refilters the cache. Tapping an unread message marks it read on the server and then refetches,
 * which reapplies the current tab.
 */
package com.obreren.admin.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.obreren.admin.adapter.MessageAdapter;
import com.obreren.admin.R;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.client.OpenMessage;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：全部 / 未读，点击未读消息标为已读
 */
public class MessageActivity extends TabRecyclerViewActivity<MessageAdapter> {
    /**
     * Last full list from the server; tabs filter this without a new request.
     */
    private List<OpenMessage> mMessages = new ArrayList<>();

    @Override
    protected MessageAdapter newAdapter() {
        return new MessageAdapter(null);
    }

    @Override
    protected String[] tabs() {
        return getResources().getStringArray(R.array.message_tab);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        requestData();
    }

    private void requestData() {
        Cheoa.getSession().listMessage(new ListMessageReq(), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        List<OpenMessage> shown = new ArrayList<>();
        for (OpenMessage message : mMessages) {
            // Position 0 keeps everything; other tabs keep hasRead != 1, so 0 or 2 both count as
            // unread.
            if (tab.getPosition() == 0 || message.getHasRead() != 1) shown.add(message);
        }
        mAdapter.setNewData(shown);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenMessage item = mAdapter.getItem(position);
        // Messages already read send no request.
        if (item != null && item.getHasRead() != 1) {
            ReadMessageReq req = new ReadMessageReq();
            req.setIds(item.getId());
            showProgressLoading();
            Cheoa.getSession().readMessages(req, this);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (!resp.isSuccess()) {
            ToastUtil.warning(this, resp.getMessage());
        } else if (resp instanceof ListMessageResp) {
            mMessages = ((ListMessageResp) resp).getData();
            // Refilters for whichever tab is showing.
            onTabSelected(getTabSelected());
        } else if (req instanceof ReadMessageReq) {
            // Refetches instead of editing locally, so hasRead comes from the server.
            requestData();
        }
    }
}
