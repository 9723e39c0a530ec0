/*
 * Binds each OpenQuestion to an adapter_question row, showing only its title; no other fields or
 * click handling are set here.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenQuestion;
import com.obreren.admin.R;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<OpenQuestion, BaseViewHolder> {

    public QuestionAdapter(@Nullable List<OpenQuestion> data) {
        super(R.layout.adapter_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenQuestion item) {
        helper.setText(R.id.title, item.getTitle());
    }
}
