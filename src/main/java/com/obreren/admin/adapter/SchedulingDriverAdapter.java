/*
 * Shows one driver per row, with that driver's scheduling entries in a nested list. DriverAdapter
 * binds the shared fields first. This class then sets the name and phone and fills the inner
 * RecyclerView with a SchedulingDateAdapter.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;
import com.obreren.admin.R;

import java.util.List;

public class SchedulingDriverAdapter extends DriverAdapter {

    public SchedulingDriverAdapter(@Nullable List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);
        helper.setText(R.id.username, item.getDriverName());
        TextView phone = helper.getView(R.id.phone);
        final String phoneText = item.getDriverPhone();
        // Clears any listener on the phone view, so tapping the number does nothing in this list.
        phone.setOnClickListener(null);
        if (TextUtils.isEmpty(phoneText)) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
            phone.setText(phoneText);
        }
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The layout manager is set only once per view; recycled rows already have one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The inner adapter is cached in the RecyclerView's tag, so a recycled row reuses it and
        // only replaces its data instead of creating a new adapter on each bind. The tag must
        // therefore hold nothing else.
        SchedulingDateAdapter adapter = (SchedulingDateAdapter) recyclerView.getTag();
        List<OpenScheduling> list = item.getSchedulings();
        if (adapter == null) {
            adapter = new SchedulingDateAdapter(list);
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter.setNewData(list);
        }
    }
}
