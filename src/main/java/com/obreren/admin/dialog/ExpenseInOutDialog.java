/*
 * Shows a full-screen list of five income and expense categories, each with a normal and a
 * selected icon and a string code. Tapping a row marks it as selected, redraws the list and
 * reports the MenuParam to the callback without closing the dialog. The close icon dismisses it,
 * and value() gives the code of the current selection.
 */
package com.obreren.admin.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseDialogAdapter;
import com.obreren.admin.inter.OnMenuParamCallbackListener;
import com.obreren.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

public class ExpenseInOutDialog extends BaseDialog implements
		BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
	private RecyclerView mRecyclerView;
	private ExpenseDialogAdapter mAdapter;
	private OnMenuParamCallbackListener mMenuParamCallback;

	@Override
	public void onInitView() {
		super.onInitView();
		mRecyclerView = findViewById(R.id.recycler_view);
		MaterialMenuView close = findViewById(R.id.close);
		close.setState(MaterialMenuDrawable.IconState.X);
		close.setOnClickListener(this);
	}

	@Override
	public void onInitValue() {
		super.onInitValue();
		// The adapter is created once and reused on later inits, so the selected row survives the
		// dialog being shown again.
		if (mAdapter == null) {
			List<MenuParam> payParams = new ArrayList<>();
			payParams.add(new MenuParam(R.mipmap.feiyong_feiyong_n, R.mipmap.feiyong_feiyong_s,
					R.string.label_expense_all, "15"));
			payParams.add(new MenuParam(R.mipmap.feiyong_shouru_n, R.mipmap.feiyong_shouru_s,
					R.string.label_expense_in, "1"));
			payParams.add(new MenuParam(R.mipmap.feiyong_zhichu_n, R.mipmap.feiyong_zhichu_s,
					R.string.label_expense_out, "2"));
			payParams.add(new MenuParam(R.mipmap.feiyong_other_shouru_n, R.mipmap.feiyong_other_shouru_s,
					R.string.label_expense_other_in, "4"));
			payParams.add(new MenuParam(R.mipmap.feiyong_other_zhichu_n, R.mipmap.feiyong_other_zhichu_s,
					R.string.label_expense_other_out, "8"));
			mAdapter = new ExpenseDialogAdapter(payParams);
		}
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		/* 设置选中状态 */
		mAdapter.setSelected(position);
		mAdapter.notifyDataSetChanged();
		if (mMenuParamCallback != null) {
			mMenuParamCallback.onMenuClick(mAdapter.getItem(position));
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Reads the code of the row the adapter holds as selected, and returns null when the adapter
	 * has no item at that index.
	 */
	public String value() {
		MenuParam param = mAdapter.getItem(mAdapter.getSelected());
		if (param != null) {
			return param.getValue();
		}
		return null;
	}

	@Override
	public int onCustomContentId() {
		return R.layout.dialog_expense_dialog;
	}

	public void setMenuParamCallback(OnMenuParamCallbackListener callback) {
		mMenuParamCallback = callback;
	}

}
