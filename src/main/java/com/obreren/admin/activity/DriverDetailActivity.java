/*
 * Shows one driver's details read-only and offers edit and delete from a title-bar menu.
 * requestData fetches the driver by the id passed under this class's simple name, and onResult
 * fills the text views and keeps the record in mOpenDriver, which the menu needs before it can
 * act. Edit opens DriverAddActivity with that id; when it returns the reload code, this screen
 * passes the code on to its own caller and refetches. Delete asks for confirmation, sends a
 * removal request for that one id, and on success closes with the reload code.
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
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

public class DriverDetailActivity extends BaseActivity {

    /**
     * Created on the first tap of the title-bar button and reused; its listener reads mOpenDriver
     * at click time, not at creation.
     */
    private PopMenuHelper mMenu;

    private TextView mDriverName, mDriverPhone;
    private TextView mTypeGroup, mStateGroup;
    private TextView mPlateNo;

    private TextView mIdNo;//证件号
    private TextView mLicenseNo;//驾驶证号
    private TextView mDateOfJoin;//入职日
    private TextView mEmergencyContact;//紧急联系人
    private TextView mEmergencyPhone;//联系人方式
    private TextView mHomeAddress;//家庭住址
    private TextView mRemark;
    /**
     * Null until the first fetch succeeds; while it is null the menu refuses to edit or delete.
     */
    private OpenDriver mOpenDriver;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = findViewById(R.id.username);
        mDriverPhone = findViewById(R.id.phone);
        mTypeGroup = findViewById(R.id.driver_type);
        mStateGroup = findViewById(R.id.driver_state);
        mPlateNo = findViewById(R.id.plate_no);
        mIdNo = findViewById(R.id.id_no);
        mLicenseNo = findViewById(R.id.license_no);
        mDateOfJoin = findViewById(R.id.data_of_join);
        mEmergencyContact = findViewById(R.id.emergency_contact);
        mEmergencyPhone = findViewById(R.id.emergency_phone);
        mHomeAddress = findViewById(R.id.home_address);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }


    @Override
    public View onCustomTitleRight(TextView title) {
        ImageView image = new ImageView(this);
        // Left, top and bottom padding in dp enlarge the tap area around the icon, while the right
        // edge gets none.
        image.setPadding(SizeUtils.dp2px(this, 15.0f), SizeUtils.dp2px(this, 10.0f), 0, SizeUtils.dp2px(this, 10.0f));
        image.setImageResource(R.mipmap.nav_caozuo_more);
        return image;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Covers a tap before the driver has loaded or after a failed fetch.
                    if (mOpenDriver == null) {
                        ToastUtil.error(DriverDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    String id = mOpenDriver.getId();
                    int itemId = item.getItemId();
                    if (itemId == R.id.delete) {
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_driver)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RemoveDriversReq req = new RemoveDriversReq();
                                        // Only this driver's single id is sent in the ids field.
                                        req.setIds(id);

                                        showProgressLoading(false, false);
                                        Cheoa.getSession().removeDriver(req, DriverDetailActivity.this);
                                    }
                                })
                                .show(getSupportFragmentManager(), "delete");
                    } else if (itemId == R.id.editor) {
                        // Request code 0 is not checked; onActivityResult reacts to the result
                        // code alone.
                        startActivityForResult(new Intent(DriverDetailActivity.this, DriverAddActivity.class).putExtra(DriverAddActivity.class.getSimpleName(), id), 0);
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }


    private void requestData() {
        showProgressLoading();
        GetDriverFromIdReq req = new GetDriverFromIdReq();
        req.setId(getIntent().getStringExtra(DriverDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getDriverFromId(req, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the reload code on so the screen that opened this one can also refresh, then
        // refetches because the edit may have changed the driver.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The response type is checked before the request type: a fetch response fills the
            // views, and a removal success ends the screen.
            if (response instanceof GetDriverFromIdResp) {
                mOpenDriver = ((GetDriverFromIdResp) response).getData();
                mDriverName.setText(mOpenDriver.getUserName());
                mDriverPhone.setText(mOpenDriver.getPhone());//  联系方式
                // Type 2 and status 1 get their own labels; every other value shows the type 4 or
                // state 2 label.
                mTypeGroup.setText(mOpenDriver.getUserType() == 2 ? R.string.label_driver_type_2 : R.string.label_driver_type_4);
                mStateGroup.setText(mOpenDriver.getUserStatus() == 1 ? R.string.label_vehicle_state_1 : R.string.label_vehicle_state_2);
                mPlateNo.setText(mOpenDriver.getPlateNo());

                mIdNo.setText(mOpenDriver.getIdNo());
                mLicenseNo.setText(mOpenDriver.getLicenseNo());
                mDateOfJoin.setText(mOpenDriver.getDateOfJoin());
                mEmergencyContact.setText(mOpenDriver.getEmergencyContact());
                mEmergencyPhone.setText(mOpenDriver.getEmergencyPhone());
                mHomeAddress.setText(mOpenDriver.getHomeAddress());
                mRemark.setText(mOpenDriver.getRemark());
            } else if (request instanceof RemoveDriversReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // Any failed request, whether fetch or removal, only shows the server message and the
            // screen stays open.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
