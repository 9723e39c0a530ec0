/*
 * Works like the report picker, but with a fixed three-option settlement filter built inside the
 * dialog, so callers never supply a list. A tap marks the row selected, forwards the MenuParam to
 * an optional callback, and value() returns the selected entry's code string. value() reads the
 * adapter directly, so it can be called only after onInitValue has run.
 */
package com.obreren.admin.dialog;

import android.view.View;
import android.widget.TextView;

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

public class ExpenseSettledDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ExpenseDialogAdapter mAdapter;
    private TextView mSelectTitle;
    private OnMenuParamCallbackListener mMenuParamCallback;

    @Override
    public int onCustomContentId() {
        return R.layout.dialog_expense_dialog;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mRecyclerView = findViewById(R.id.recycler_view);
        mSelectTitle = findViewById(R.id.select_title);
        MaterialMenuView closeMenu = findViewById(R.id.close);
        closeMenu.setState(MaterialMenuDrawable.IconState.X);
        closeMenu.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        mSelectTitle.setText(R.string.label_select_settled);

        // The options are built once and the adapter is then kept, so the selection survives
        // re-initialisation.
        if (null == mAdapter) {
            List<MenuParam> menu = new ArrayList<>();
            // The entry labelled as the "all" option carries value "3"; the other two carry "1"
            // and "2", matching their label resource suffixes.
            menu.add(new MenuParam(R.mipmap.jieqing_all_n, R.mipmap.jieqing_all_s, R.string.label_expense_settled_all, "3"));
            menu.add(new MenuParam(R.mipmap.jieqing_wei_n, R.mipmap.jieqing_wei_s, R.string.label_expense_settled_1, "1"));
            menu.add(new MenuParam(R.mipmap.jieqing_yi_n, R.mipmap.jieqing_yi_s, R.string.label_expense_settled_2, "2"));
            mAdapter = new ExpenseDialogAdapter(menu);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The full refresh rebinds every row, so the previously selected row is redrawn too.
        mAdapter.setSelected(position);
        mAdapter.notifyDataSetChanged();

        if (null != mMenuParamCallback) {
            mMenuParamCallback.onMenuClick(mAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public String value() {
        // Needs mAdapter to exist, which happens only in onInitValue; calling this before the
        // dialog is initialised dereferences null.
        MenuParam menuParam = mAdapter.getItem(mAdapter.getSelected());

        return null != menuParam ? menuParam.getValue() : null;
    }

    public void setMenuParamCallback(OnMenuParamCallbackListener menuParamCallback) {
        mMenuParamCallback = menuParamCallback;
    }
}
