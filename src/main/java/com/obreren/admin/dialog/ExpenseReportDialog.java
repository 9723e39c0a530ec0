/*
 * Shows a caller-supplied list of MenuParam options in a RecyclerView with a title and an X close
 * icon. Tapping a row marks it selected in the adapter and passes that item to an optional
 * callback. value() reports the selected option's value string. setMenu and setTitle only take
 * effect if they are called before onInitValue, because the adapter is built from the menu list
 * just once.
 */
package com.obreren.admin.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseDialogAdapter;
import com.obreren.admin.inter.OnMenuParamCallbackListener;
import com.obreren.admin.model.MenuParam;

import java.util.List;

public class ExpenseReportDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ExpenseDialogAdapter mAdapter;
    /**
     * Default title, replaced through setTitle; it is read only in onInitValue, so it must be set
     * before the dialog initialises.
     */
    @StringRes
    private int mTitleResId = R.string.label_select_report;
    private TextView mSelectTitle;
    /**
     * Options passed to setMenu. They are read when the adapter is first built, and value() falls
     * back to them while no adapter exists.
     */
    private List<MenuParam> mMenu;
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

        mSelectTitle.setText(mTitleResId);

        // The adapter is created only on the first init and then kept, so a later re-init shows
        // the same list and selection even if setMenu was called again.
        if (null == mAdapter) {
            mAdapter = new ExpenseDialogAdapter(mMenu);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole list is rebound after the selection changes, so the row that was selected
        // before is redrawn as well as the new one.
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
        // Before the first init there is no adapter, so the first menu entry stands in as the
        // selection; after that, the adapter's selected position decides.
        MenuParam menuParam = null != mAdapter ? mAdapter.getItem(mAdapter.getSelected()) : mMenu.get(0);

        // Gives null instead of failing when no item is found at the selected position.
        return null != menuParam ? menuParam.getValue() : null;
    }

    public ExpenseReportDialog setMenu(List<MenuParam> menu) {
        mMenu = menu;
        return this;
    }

    public ExpenseReportDialog setTitle(@StringRes int resId) {
        mTitleResId = resId;
        return this;
    }

    public void setMenuParamCallback(OnMenuParamCallbackListener menuParamCallback) {
        mMenuParamCallback = menuParamCallback;
    }
}
