/*
 * Lets an operator create a new driver or edit an existing one from a single form. When the
 * launching intent carries a driver id under this class's simple name, onEditor switches to edit
 * mode, locks the phone field and fetches the record, and onResult copies it into the form. The
 * join date comes from a lazily built calendar dialog, and the plate number comes from a vehicle
 * picker that returns through onActivityResult. On submit the form is validated, packed into one
 * AddDriversReq and sent as an add or an update depending on that same id extra. A successful save
 * closes the screen with the reload result code.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.utils.Constants;

public class DriverAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText mDriverName, mDriverPhone;
    private RadioGroup mTypeGroup, mStateGroup;
    private EditText mPlateNo;
    private View mSelectVehicle;
    private EditText mIdNo;//证件号
    private EditText mLicenseNo;//驾驶证号
    private EditText mDateOfJoin;//入职日
    private EditText mEmergencyContact;//紧急联系人
    private EditText mEmergencyPhone;//联系人方式
    private EditText mHomeAddress;//家庭住址
    private EditText mRemark;
    /**
     * Built on the first tap of the join-date field and reused afterwards, so its date listener is
     * attached only once.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = findViewById(R.id.username);
        mDriverPhone = findViewById(R.id.phone);
        mTypeGroup = findViewById(R.id.type_group);
        mStateGroup = findViewById(R.id.state_group);
        mPlateNo = findViewById(R.id.plate_no);
        mSelectVehicle = findViewById(R.id.select_vehicle);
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

        mSelectVehicle.setOnClickListener(this);
        mDateOfJoin.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        onEditor();
    }


    /**
     * The id extra is the only signal for edit mode; an absent or empty id leaves the form blank
     * for a new driver. The phone field is disabled here, so when editing the phone is still
     * submitted but cannot be changed.
     */
    private void onEditor() {
        String id = getIntent().getStringExtra(DriverAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_drivereditor);
            mDriverPhone.setEnabled(false);
            mDriverPhone.setTextColor(ContextCompat.getColor(this, R.color.color_999999));

            GetDriverFromIdReq req = new GetDriverFromIdReq();
            req.setId(id);
            showProgressLoading();
            // The reply arrives asynchronously in onResult, which fills the form fields from the
            // returned driver.
            Cheoa.getSession().getDriverFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.data_of_join) {
            if (mCalendar == null) {
                mCalendar = CalendarDialog.newInstance(this, false);
                mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                    @Override
                    public void onSelectDate(int year, int month, int day) {
                        super.onSelectDate(year, month, day);
                        mCalendar.dismiss();
                        // The month is shifted by one before formatting, so a picked month value
                        // of 11 is shown as 12; this text is later sent unchanged as the join date
                        // on submit.
                        mDateOfJoin.setText(getString(R.string.text_yyyy_mm_dd, year, month + 1, day));
                    }
                });
            }
            mCalendar.show(getSupportFragmentManager(), "calendar");

        } else if (viewId == R.id.select_vehicle) {
            // Opens the vehicle list in picking mode through the boolean extra; the chosen vehicle
            // comes back in onActivityResult under the same key.
            startActivityForResult(new Intent(this, VehicleActivity.class).putExtra(StickyRecyclerActivity.class.getSimpleName(), true), Constants.GetCode);

        } else if (viewId == R.id.submit) {
            // Only name and phone are required; an empty value shows that field's own hint as the
            // error and stops the submit.
            String driver_name = mDriverName.getText().toString().trim();
            if (TextUtils.isEmpty(driver_name)) {
                ToastUtil.error(this, mDriverName.getHint().toString());
                return;
            }
            String driver_phone = mDriverPhone.getText().toString().trim();
            if (TextUtils.isEmpty(driver_phone)) {
                ToastUtil.error(this, mDriverPhone.getHint().toString());
                return;
            }
            // Any other radio state, including nothing checked, falls back to type 4 and status 2;
            // onResult maps server values back onto the buttons the same way.
            int type = mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_2 ? 2 : 4;
            int state = mStateGroup.getCheckedRadioButtonId() == R.id.select_state_1 ? 1 : 2;

            // The plate and the remaining fields are optional and are sent as trimmed text, which
            // may be empty.
            String plate_no = mPlateNo.getText().toString().trim();

            String id_no = mIdNo.getText().toString().trim();
            String license_no = mLicenseNo.getText().toString().trim();
            String data_of_join = mDateOfJoin.getText().toString().trim();
            String emergency_contact = mEmergencyContact.getText().toString().trim();
            String emergency_phone = mEmergencyPhone.getText().toString().trim();
            String home_address = mHomeAddress.getText().toString().trim();
            String remark = mRemark.getText().toString().trim();

            AddDriversReq req = new AddDriversReq();
            req.setUserName(driver_name);//  司机姓名
            req.setPhone(driver_phone);//  联系方式
            req.setUserType(type);//  司机类型 (2 或 4)*
            req.setUserStatus(state);//状态 (1-启用 / 2-关闭) *
            req.setPlateNo(plate_no);//绑定车辆牌照 *

            req.setIdNo(id_no);//证件号
            req.setLicenseNo(license_no);//驾驶证号
            req.setDateOfJoin(data_of_join);//入职日
            req.setEmergencyContact(emergency_contact);//紧急联系人
            req.setEmergencyPhone(emergency_phone);//联系人方式
            req.setHomeAddress(home_address);//家庭住址
            req.setRemark(remark);

            // The id is read again so one request object serves both add and update; only the
            // update carries the id.
            String id = getIntent().getStringExtra(DriverAddActivity.class.getSimpleName());
            showProgressLoading(false, false);
            if (TextUtils.isEmpty(id)) {
                Cheoa.getSession().addDriver(req, this);
            } else {
                req.setId(id);
                Cheoa.getSession().updateDriver(req, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so only a returned intent holding a vehicle updates the
        // plate; backing out without data leaves the field as it was.
        if (requestCode == Constants.GetCode && data != null) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (vehicle != null) {
                mPlateNo.setText(vehicle.getPlateNo());
                // Moves the cursor to the end of the inserted plate text.
                mPlateNo.setSelection(mPlateNo.getText().toString().length());
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Both add and update send an AddDriversReq, so either success sets the reload code
            // for the caller and closes the screen.
            if (request instanceof AddDriversReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetDriverFromIdResp) {
                OpenDriver data = ((GetDriverFromIdResp) response).getData();
                mDriverName.setText(data.getUserName());
                mDriverPhone.setText(data.getPhone());//  联系方式
                // Type 2 and status 1 check their matching buttons; any other value checks the
                // alternative button.
                mTypeGroup.check(data.getUserType() == 2 ? R.id.select_type_2 : R.id.select_type_4);
                mStateGroup.check(data.getUserStatus() == 1 ? R.id.select_state_1 : R.id.select_state_2);
                mPlateNo.setText(data.getPlateNo());

                mIdNo.setText(data.getIdNo());
                mLicenseNo.setText(data.getLicenseNo());
                mDateOfJoin.setText(data.getDateOfJoin());
                mEmergencyContact.setText(data.getEmergencyContact());
                mEmergencyPhone.setText(data.getEmergencyPhone());
                mHomeAddress.setText(data.getHomeAddress());
                mRemark.setText(data.getRemark());
            }
        } else {
            // Any failed request, whether fetch, add or update, only shows the server message and
            // leaves the form open.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
