/*
 * Shows a full-screen list built from a comma-separated string, with a title. Tapping a row hands
 * its text to OnCustomizeClickListener and closes the dialog, and the close icon only closes it.
 * setNewData and setTitle must run before onInitView, because the adapter and title are built
 * there from the stored fields.
 */
package com.obreren.admin.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.CustomizeValueAdapter;

import java.util.Arrays;
import java.util.List;

public class CustomizeValueDialog extends BaseDialog implements View.OnClickListener,
		BaseQuickAdapter.OnItemClickListener {
	private List<String> mData;
	private String mTitle;
	private OnCustomizeClickListener onCustomizeClickListener;

	@Override
	public void onInitView() {
		super.onInitView();
		MaterialMenuView close = findViewById(R.id.close);
		close.setState(MaterialMenuDrawable.IconState.X);
		close.setOnClickListener(this);
		TextView title = findViewById(R.id.title);
		title.setText(mTitle);
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
		CustomizeValueAdapter adapter = new CustomizeValueAdapter(mData);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext())
				.colorResId(R.color.background_color)
				.build());
	}

	@Override
	public void onInitValue() {
		super.onInitValue();
	}

	/**
	 * Splits on commas into a fixed-size list; trailing empty entries are dropped, so "a,b," gives
	 * [a, b]. The string must not be null.
	 */
	public void setNewData(String newData) {
		mData = Arrays.asList(newData.split(","));
	}

	@Override
	public boolean isFull() {
		return true;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public float onDimAmount() {
		return 0F;
	}

	/**
	 * Only the close icon is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setOnCustomizeClickListener(OnCustomizeClickListener onCustomizeClickListener) {
		this.onCustomizeClickListener = onCustomizeClickListener;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (onCustomizeClickListener != null) {
			onCustomizeClickListener.onClick(mData.get(position));
		}
		dismiss();
	}

	public interface OnCustomizeClickListener {
		void onClick(String value);
	}

}
