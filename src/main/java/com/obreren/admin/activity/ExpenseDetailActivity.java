/*
 * Shows one income/expense record, fetched by the id passed in the launching intent, and offers an
 * overflow menu to edit it, delete it, open the linked scheduling order, or change its settlement
 * state. onInitValue starts the load, and onResult is the one callback for every request this
 * screen sends. On a load it fills the views and adds menu entries based on the record's
 * settlement state and inOut value; after a delete it closes, and after a settlement change it
 * reloads. mOpenExpense holds the last loaded record, and every menu action reads it. Each change
 * made here sets Constants.ReloadCode as the result so the caller can refresh its list.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.RemoveExpenseReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.DetailImageAdapter;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支单详情
 */
public class ExpenseDetailActivity extends BaseActivity {

    /**
     * Text views filled from the loaded record in onResult; mSettled also gets a colour that
     * depends on the settlement state.
     */
    private TextView mExpenseType, mPayTo, mAmount, mContent, mDate, mSettledName, mContacts, mDriver, mVehicle, mTravel, mRemark, mSettled;
    private RecyclerView mOtherRecyclerView;
    /**
     * Stays null until the first successful detail response; the menu handler checks it so that
     * actions taken before then only show an error toast.
     */
    private OpenExpense mOpenExpense;
    /**
     * Created in onCustomTitleRight around the title-bar icon, then used to show the menu on click
     * and to receive new entries after each load.
     */
    private PopMenuHelper mMenu;
    /**
     * Container for the image list, hidden when the record has no pictures.
     */
    private View mPictureLayout;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.type_name);
        mPayTo = findViewById(R.id.pay_to_group);
        mAmount = findViewById(R.id.amount);
        mContent = findViewById(R.id.content);
        mDate = findViewById(R.id.date);
        mSettledName = findViewById(R.id.settlement_name);
        mContacts = findViewById(R.id.contacts_name);
        mDriver = findViewById(R.id.driver);
        mVehicle = findViewById(R.id.vehicle);
        mTravel = findViewById(R.id.travel);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mPictureLayout = findViewById(R.id.picture_layout);
        mRemark = findViewById(R.id.remark);
        mSettled = findViewById(R.id.settled);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Pictures scroll horizontally in one row, separated by transparent gaps of dp_10.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        showProgressLoading();
        requestData();
    }

    private void requestData() {
        GetExpenseFromIdReq req = new GetExpenseFromIdReq();
        // The id is read from the extra keyed by this class's simple name, so callers must put the
        // record id under "ExpenseDetailActivity"; without that extra the request carries a null
        // id.
        req.setId(getIntent().getStringExtra(ExpenseDetailActivity.class.getSimpleName()));
        // The reply comes back to onResult as a GetExpenseFromIdResp.
        Cheoa.getSession().getExpenseFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView menu = new ImageView(this);
        menu.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        menu.setImageResource(R.mipmap.nav_caozuo_more);
        mMenu = new PopMenuHelper(menu, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without a loaded record there is no id to act on, so the action is refused with
                // a toast.
                if (mOpenExpense == null) {
                    ToastUtil.error(ExpenseDetailActivity.this, R.string.toast_menu_editor_fail);
                    return false;
                }
                // Captured as final so the delete dialog's listener can still use it after this
                // method has returned.
                final String id = mOpenExpense.getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        //编辑收支单
                        startActivityForResult(new Intent(ExpenseDetailActivity.this, ExpenseAddActivity.class).putExtra(ExpenseAddActivity.class.getSimpleName(), mOpenExpense.getId()), 0);
                        break;
                    case R.id.delete:
                        //删除收支单
                        new ConfirmDialog().setContent(R.string.text_delete_expense).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RemoveExpenseReq req = new RemoveExpenseReq();
                                req.setIds(id);
                                showProgressLoading(false, false);
                                Cheoa.getSession().removeExpenses(req, ExpenseDetailActivity.this);
                            }
                        }).show(getSupportFragmentManager(), "delete");
                        break;
                    case R.id.detail:
                        //打开订单详情
                        intentOrderDetail();
                        break;
                    case R.id.refresh:
                        //标记收支单为未结算
                        new ConfirmDialog().setContent(R.string.text_update_expense_2).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateExpenseSettlement(1);
                            }
                        }).show(getSupportFragmentManager(), "update_expense_settlement_1");
                        break;
                    case R.id.settled:
                        //标记收支单为已结算
                        new ConfirmDialog().setContent(R.string.text_update_expense_1).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateExpenseSettlement(2);
                            }
                        }).show(getSupportFragmentManager(), "update_expense_settlement_1");
                        break;
                }
                // Returns false for every item, whichever branch ran.
                return false;
            }
        });
        return menu;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Shows the menu held by mMenu, whose entries were added during the last detail load.
        mMenu.getMenu().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit that finished with ReloadCode passes that code on to this screen's own caller,
        // and the record is fetched again so the fields show the edit.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            showProgressLoading(false, false);
            requestData();
        }
    }

    /**
     * 更新收支单结算状态
     *
     * @param type 结算状态
     */
    private void updateExpenseSettlement(int type) {
        showProgressLoading(false, false);
        UpdateExpenseSettlementReq req = new UpdateExpenseSettlementReq();
        // Reads mOpenExpense directly, so it relies on the menu handler's check that a record is
        // loaded.
        req.setIds(mOpenExpense.getId());
        // type is the new settlement state: 1 for pending and 2 for settled, matching the
        // isSettled cases in onResult.
        req.setIsSettled(type);
        Cheoa.getSession().updateExpenseSettlement(req, this);
    }

    /**
     * 打开订单详情
     */
    private void intentOrderDetail() {
        // Opens the scheduling order linked to this record, passing its scheduling id under
        // SchedulingTaskDetailActivity's simple name.
        startActivity(new Intent(this, SchedulingTaskDetailActivity.class).putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), mOpenExpense.getSchedulingId()));
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failure on any request ends in a warning toast showing the server's message.
        if (response.isSuccess()) {
            // The delete branch matches on the request type, while the detail branch matches on
            // the response type.
            if (request instanceof RemoveExpenseReq) {
                //删除收支单
                setResult(Constants.ReloadCode);
                // Finishing right away with ReloadCode lets the caller drop the deleted record
                // from its list.
                finish();
            } else if (response instanceof GetExpenseFromIdResp) {
                //收支单详情
                mOpenExpense = ((GetExpenseFromIdResp) response).getData();
                mExpenseType.setText(mOpenExpense.getTypeName());

                // payTo chooses the label: 1 shows the customer-contact label, 2 the driver label,
                // and any other value the "none" label.
                switch (mOpenExpense.getPayTo()) {
                    case 1://联系人
                        mPayTo.setText(R.string.label_add_scheduling_customer_contact);
                        break;
                    case 2://司机
                        mPayTo.setText(R.string.label_driver_name);
                        break;
                    default:
                        mPayTo.setText(R.string.label_expense_pay_to_none);
                        break;
                }
                // The amount is shown in its plain String.valueOf form, with no formatting.
                mAmount.setText(String.valueOf(mOpenExpense.getAmount()));
                mContent.setText(mOpenExpense.getContent());
                mDate.setText(mOpenExpense.getDate());
                mSettledName.setText(mOpenExpense.getSettlementName());
                mContacts.setText(mOpenExpense.getContactsName());
                mDriver.setText(mOpenExpense.getDriverName());
                mVehicle.setText(mOpenExpense.getPlateNo());
                mTravel.setText(mOpenExpense.getTravel());
                //展示图片
                String pic1 = mOpenExpense.getPic1();
                String pic2 = mOpenExpense.getPic2();
                String pic3 = mOpenExpense.getPic3();
                String pic4 = mOpenExpense.getPic4();
                String pic5 = mOpenExpense.getPic5();
                List<String> images = new ArrayList<>();

                if (!TextUtils.isEmpty(pic1)) images.add(pic1);
                if (!TextUtils.isEmpty(pic2)) images.add(pic2);
                if (!TextUtils.isEmpty(pic3)) images.add(pic3);
                if (!TextUtils.isEmpty(pic4)) images.add(pic4);
                if (!TextUtils.isEmpty(pic5)) images.add(pic5);

                // With no pictures the whole section is hidden rather than showing an empty list.
                if (images.size() > 0) {
                    mPictureLayout.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(images);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mPictureLayout.setVisibility(View.GONE);
                }

                mRemark.setText(mOpenExpense.getRemark());

                //结算状态
                int isSettled = mOpenExpense.getIsSettled();
                switch (isSettled) {
                    case 1://待结算
                        mSettled.setText(R.string.label_expense_settled_1);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_ff9f42));
                        break;
                    case 2://已结算
                        mSettled.setText(R.string.label_expense_settled_2);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                        break;
                    default:
                        mSettled.setText(R.string.text_expense_order_settled_none);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                        break;
                }

                // Menu entries depend on isSettled and inOut: settled records get the
                // reset-to-pending action, others get the mark-settled action, and only an inOut
                // of 2 or less adds the order-detail entry. For example, isSettled 2 with inOut 1
                // gives detail, refresh, editor, delete; isSettled 1 with inOut 4 gives settled,
                // editor, delete.
                int inOut = mOpenExpense.getInOut();
                PopupMenu menu = mMenu.createMenu(this);
                if (isSettled == 2) {
                    if (inOut <= 2) {
                        menu.getMenu().add(0, R.id.detail, 0, R.string.text_expense_order_detail);
                        menu.getMenu().add(0, R.id.refresh, 0, R.string.text_expense_reset_settled_1);
                    } else {
                        menu.getMenu().add(0, R.id.refresh, 0, R.string.text_expense_reset_settled_1);
                    }
                } else {
                    if (inOut <= 2) {
                        menu.getMenu().add(0, R.id.settled, 0, R.string.text_expense_settled_editor_2);
                        menu.getMenu().add(0, R.id.detail, 0, R.string.text_expense_order_detail);
                    } else {
                        menu.getMenu().add(0, R.id.settled, 0, R.string.text_expense_settled_editor_2);
                    }
                }
                // Edit and delete are added in every case, after the state-dependent entries.
                menu.getMenu().add(0, R.id.editor, 0, R.string.text_scheduling_editor);
                menu.getMenu().add(0, R.id.delete, 0, R.string.label_delete);
            } else if (request instanceof UpdateExpenseSettlementReq) {
                // After a settlement change the record is reloaded so the state label and menu
                // update, and ReloadCode tells the caller its list is out of date.
                showProgressLoading(false, false);
                setResult(Constants.ReloadCode);
                requestData();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
