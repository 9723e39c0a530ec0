/*
 * Displays one reminder, loaded by the id passed under this class's simple name, and offers
 * complete, delete and edit from a popup menu on the title's right button. Each successful load
 * stores the reminder in mOpenRemind and fills the text views. It also picks the menu resource
 * from the days remaining until the next date. Delete finishes with Constants.ReloadCode.
 * Completing a reminder, or returning from a successful edit, sets that same result but stays on
 * screen and reloads, so the list that opened this screen refetches once the user goes back.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.RemoveRemindReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;
import com.obreren.admin.utils.DateUtil;

public class RemindDetailActivity extends BaseActivity {

    private TextView mContent;
    private TextView mNextDate;
    private TextView mPeriod;
    private TextView mPlateNo;
    private TextView mSmsGroup;
    private TextView mRemark;
    /**
     * Null until the first successful load, and the menu actions refuse to run while it is null.
     */
    private OpenRemind mOpenRemind;
    /**
     * Built on the first right-button click and reset to null after each load, so the next click
     * builds it with the current mMenuResId.
     */
    private PopMenuHelper mMenu;
    /**
     * R.menu.remind is used until a load picks a resource in onResult.
     */
    private int mMenuResId = R.menu.remind;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContent = findViewById(R.id.content);
        mNextDate = findViewById(R.id.next_date);
        mPeriod = findViewById(R.id.period);
        mPlateNo = findViewById(R.id.plate_no);
        mSmsGroup = findViewById(R.id.sms_group);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f),
                0, SizeUtils.dp2px(this, 10f));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        if (mMenu == null)
            mMenu = new PopMenuHelper(mMenuResId, view,
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Guards against taps made before the reminder has loaded.
                            if (mOpenRemind == null) {
                                ToastUtil.error(RemindDetailActivity.this,
                                        R.string.toast_menu_editor_fail);
                                return false;
                            }
                            // Captured once for the delete and edit branches. The complete branch
                            // instead reads mOpenRemind again when its dialog is confirmed.
                            String id = mOpenRemind.getId();
                            switch (item.getItemId()) {
                                case R.id.complete: {
                                    // Completion is sent only after the user confirms, and its
                                    // response reaches onResult as a RemindDoneReq.
                                    new ConfirmDialog()
                                            .setContent(R.string.text_remind_complete_dialog)
                                            .setOnConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showProgressLoading();
                                                    RemindDoneReq request = new RemindDoneReq();
                                                    request.setIds(mOpenRemind.getId());
                                                    Cheoa.getSession().remindDone(request, RemindDetailActivity.this);
                                                }
                                            }).show(getSupportFragmentManager(), "complete");
                                }
                                break;
                                case R.id.delete: {
                                    new ConfirmDialog()
                                            .setContent(R.string.text_delete_remind)
                                            .setOnConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    RemoveRemindReq request = new RemoveRemindReq();
                                                    request.setIds(id);
                                                    showProgressLoading(false, false);
                                                    Cheoa.getSession().removeRemind(request, RemindDetailActivity.this);
                                                }
                                            }).show(getSupportFragmentManager(), "delete");
                                }
                                break;
                                case R.id.editor: {
                                    // Passing the id under RemindAddActivity's key puts that
                                    // screen into edit mode.
                                    startActivityForResult(new Intent(
                                                    RemindDetailActivity.this, RemindAddActivity.class)
                                                    .putExtra(RemindAddActivity.class.getSimpleName(), id),
                                            0);
                                }
                                break;
                            }
                            return false;
                        }
                    });
        mMenu.showMenu(this);
    }

    private void requestData() {
        showProgressLoading();
        GetRemindFromIdReq request = new GetRemindFromIdReq();
        request.setId(getIntent().getStringExtra(RemindDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getRemindFromId(request, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Constants.ReloadCode result (difference 0) is acted on: it is passed on to this
        // screen's caller, and the reminder is fetched again to show the edit.
        switch (resultCode - Constants.ReloadCode) {
            case 0:
                setResult(resultCode);
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetRemindFromIdResp) {
                mOpenRemind = ((GetRemindFromIdResp) response).getData();
                mContent.setText(mOpenRemind.getContent());
                mNextDate.setText(mOpenRemind.getNextDate());
                mPeriod.setText(mOpenRemind.getPeriod());
                mPlateNo.setText(mOpenRemind.getPlateNo());
                mSmsGroup.setText(mOpenRemind.getNeedSms() == 1 ? R.string.text_remind_yes : R.string.text_remind_no);
                mRemark.setText(mOpenRemind.getRemark());
                // Days left until the next date, as computed by DateUtil.formatDayNumber from the
                // next-date string.
                long remainingDay = DateUtil.formatDayNumber(mOpenRemind.getNextDate());
                // the menu is rebuilt on the next click with the resource chosen below
                mMenu = null;
                // More than 30 days left selects R.menu.detail; otherwise R.menu.remind is used.
                // So 31 days picks detail, and 30 or fewer picks remind.
                if (remainingDay > 30)
                    mMenuResId = R.menu.detail;
                else
                    mMenuResId = R.menu.remind;
            } else if (request instanceof RemoveRemindReq) {
                // After a deletion there is nothing left to show, so the screen closes and the
                // caller reloads its list.
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof RemindDoneReq) {
                // The caller is told to reload, and this screen fetches again to show the
                // completed reminder's new values.
                setResult(Constants.ReloadCode);
                requestData();
            }
        } else
            ToastUtil.warning(this, response.getMessage());
    }
}
