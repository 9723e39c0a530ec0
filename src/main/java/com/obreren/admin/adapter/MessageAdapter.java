/*
 * Binds OpenMessage items into adapter_message rows: the message type goes to the title view, the
 * message title goes to the content view, and the creation time is formatted through
 * DateUtil.getMM_DD_HH_mm.
 */
package com.obreren.admin.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenMessage;
import com.obreren.admin.R;
import com.obreren.admin.utils.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<OpenMessage, BaseViewHolder> {

    public MessageAdapter(@Nullable List<OpenMessage> data) {
        super(R.layout.adapter_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMessage item) {
        helper.setText(R.id.title, item.getMsgType());
        helper.setText(R.id.content, item.getTitle());
        helper.setText(R.id.time, DateUtil.getMM_DD_HH_mm(item.getGmtCreated()));
        View isRead = helper.getView(R.id.is_read);
        // Only a hasRead value of 1 shows the indicator. INVISIBLE rather than GONE keeps its
        // space, so the row layout does not shift between values.
        isRead.setVisibility(item.getHasRead() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
