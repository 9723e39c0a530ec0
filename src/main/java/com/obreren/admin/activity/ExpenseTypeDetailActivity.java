/*
 * Shows one expense type fetched by the id passed in the starting intent, and lets the user delete
 * it from a title-bar menu. The fetch starts in onInitValue, and onResult fills the three text
 * views and keeps the loaded record in mOpenExpense. The delete path reads that record, so it
 * waits until the fetch has succeeded. After a confirmed, successful delete, the activity sets
 * Constants.ReloadCode as its result and closes.
 */
package com.obreren.admin.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseTypeFromIdReq;
import com.work.api.open.model.GetExpenseTypeFromIdResp;
import com.work.api.open.model.RemoveExpenseTypeReq;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

/**
 * 费用类型（详情）
 */
public class ExpenseTypeDetailActivity extends BaseActivity {

    /**
     * Built on the first right-title click and reused on later clicks, so the listener below is
     * attached only once.
     */
    private PopMenuHelper mMenu;
    private TextView mTypeName, mTypeGroup, mRemark;
    /**
     * Stays null until the fetch succeeds; the menu callback checks it and shows an error toast
     * instead of deleting.
     */
    private OpenExpense mOpenExpense;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = (TextView) findViewById(R.id.type_name);
        mTypeGroup = (TextView) findViewById(R.id.type_group);
        mRemark = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();

        GetExpenseTypeFromIdReq req = new GetExpenseTypeFromIdReq();
        // The id is read from the extra keyed by this class's simple name, so a caller must store
        // it under that exact key.
        req.setId(getIntent().getStringExtra(ExpenseTypeDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getExpenseTypeFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        ImageView rightImage = new ImageView(this);
        // Right-side padding is zero so the icon sits against the title bar's right edge; 15dp and
        // 10dp set the left and vertical spacing.
        rightImage.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        rightImage.setImageResource(R.mipmap.nav_caozuo_more);
        return rightImage;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);

        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.delete, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOpenExpense == null) {
                        ToastUtil.error(ExpenseTypeDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // The id is read when the item is picked, so the confirm callback deletes the
                    // record that was shown at that moment.
                    final String id = mOpenExpense.getId();

                    switch (item.getItemId()) {
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_expense_type)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveExpenseTypeReq req = new RemoveExpenseTypeReq();
                                            // A single id is passed to setIds, so only this one
                                            // type is removed.
                                            req.setIds(id);

                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeExpenseTypes(req, ExpenseTypeDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Returns false for every item, including after the delete dialog is shown.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            // The fetch reply is matched by its response type, while the delete reply is matched
            // by its request type.
            if (response instanceof GetExpenseTypeFromIdResp) {
                mOpenExpense = ((GetExpenseTypeFromIdResp) response).getData();
                mTypeName.setText(mOpenExpense.getTypeName());
                mRemark.setText(mOpenExpense.getRemark());
                // An inOut of 4 shows label_expense_type_4; any other value, for example 8 or 0,
                // shows label_expense_type_8.
                mTypeGroup.setText(mOpenExpense.getInOut() == 4 ? R.string.label_expense_type_4 : R.string.label_expense_type_8);

            } else if (request instanceof RemoveExpenseTypeReq) {
                // A caller that checks for Constants.ReloadCode in its activity result can reload
                // its list after the delete.
                setResult(Constants.ReloadCode);
                finish();// 完成再主动 退出 此 Activity
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

}
