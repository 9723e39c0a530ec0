/*
 * Form for creating a reminder or editing an existing one. When the intent carries an id under
 * this class's simple name, the form loads that reminder through getRemindFromId and fills its
 * fields, and submit sends an update instead of an add. Content and plate number can be typed, or
 * picked from RemindTypeActivity and VehicleActivity. Both pickers are started with
 * Constants.GetCode and told apart on return by the extra key they set. The next date comes from a
 * CalendarDialog built on first use, and a successful save sets Constants.ReloadCode and finishes
 * so the caller refetches.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddRemindReq;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.client.OpenRemind;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.utils.Constants;

import java.util.Calendar;

public class RemindAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContent;
    private View mSelectContent;
    private EditText mNextDate;
    private EditText mPeriod;
    private EditText mPlateNo;
    private View mSelectVehicle;
    private RadioGroup mSmsGroup;
    private EditText mRemark;
    /**
     * Built on the first tap of the date field and reused afterwards, so its date range stays
     * fixed from that first tap.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContent = findViewById(R.id.content);
        mSelectContent = findViewById(R.id.select_content);
        mNextDate = findViewById(R.id.next_date);
        mPeriod = findViewById(R.id.period);
        mPlateNo = findViewById(R.id.plate_no);
        mSelectVehicle = findViewById(R.id.select_vehicle);
        mSmsGroup = findViewById(R.id.sms_group);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSelectContent.setOnClickListener(this);
        mSelectVehicle.setOnClickListener(this);
        mNextDate.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Runs after the click listeners are attached. In edit mode it fetches the reminder, and
        // onResult then writes its values over the empty form.
        onEditor();
    }

    private void onEditor() {
        // An empty or missing id means add mode, and nothing is fetched.
        String id = getIntent().getStringExtra(RemindAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_remindeditor);
            GetRemindFromIdReq request = new GetRemindFromIdReq();
            request.setId(id);
            showProgressLoading();
            Cheoa.getSession().getRemindFromId(request, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_content: {
                // The picked type comes back in onActivityResult under RemindTypeActivity's simple
                // name.
                startActivityForResult(new Intent(this, RemindTypeActivity.class), Constants.GetCode);
            }
            break;
            case R.id.select_vehicle: {
                // The true flag under StickyRecyclerActivity's key goes to VehicleActivity, and
                // the chosen vehicle comes back under that same key.
                startActivityForResult(new Intent(this, VehicleActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), Constants.GetCode);
            }
            break;
            case R.id.next_date: {
                if (mCalendar == null) {
                    // Selectable dates run from now to two years ahead: a tap on some day allows
                    // dates up to that same day two years later.
                    Calendar min = Calendar.getInstance();
                    Calendar max = Calendar.getInstance();
                    max.add(Calendar.YEAR, 2);
                    mCalendar = new CalendarDialog()
                            .setMin(min).setMax(max).setMultiSelect(false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // One is added to the month the dialog reports before formatting, so a
                            // month value of 0 is shown as 1.
                            mNextDate.setText(getString(R.string.text_yyyy_mm_dd, year, month + 1, day));
                            mCalendar.dismiss();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
            }
            break;
            case R.id.submit: {
                // Fields are checked in order: content, next date, period, plate number. The first
                // blank one stops the submit and shows that field's own hint as the error.
                String content = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.error(this, mContent.getHint().toString());
                    return;
                }
                String nextDate = mNextDate.getText().toString().trim();
                if (TextUtils.isEmpty(nextDate)) {
                    ToastUtil.error(this, mNextDate.getHint().toString());
                    return;
                }
                String period = mPeriod.getText().toString().trim();
                if (TextUtils.isEmpty(period)) {
                    ToastUtil.error(this, mPeriod.getHint().toString());
                    return;
                }
                String plateNo = mPlateNo.getText().toString().trim();
                if (TextUtils.isEmpty(plateNo)) {
                    ToastUtil.error(this, mPlateNo.getHint().toString());
                    return;
                }
                // The value 2 means no SMS and only the yes button gives 1, so having no button
                // checked also sends 2.
                int needSms = 2;
                int checkedRadioButtonId = mSmsGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.select_sms_yes)
                    needSms = 1;
                String remark = mRemark.getText().toString().trim();
                // The id is read again from the intent rather than kept in a field. It being
                // present chooses update; otherwise the reminder is added.
                String editId = getIntent().getStringExtra(RemindAddActivity.class.getSimpleName());
                AddRemindReq request = new AddRemindReq();
                request.setContent(content);
                request.setNeedSms(needSms);
                request.setPeriod(period);
                request.setPlateNo(plateNo);
                request.setNextDate(nextDate);
                request.setRemark(remark);
                showProgressLoading(false, false);
                if (TextUtils.isEmpty(editId))
                    Cheoa.getSession().addRemind(request, this);
                else {
                    // The same AddRemindReq object is sent for an update, which is why onResult's
                    // AddRemindReq branch handles both add and update.
                    request.setId(editId);
                    Cheoa.getSession().updateRemind(request, this);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice returns no data, and the result is ignored.
        if (data == null)
            return;
        // Only results for Constants.GetCode, where the difference is 0, are handled. Both pickers
        // share that code.
        switch (requestCode - Constants.GetCode) {
            case 0: {
                // The extra key shows which picker answered, the vehicle list or the reminder type
                // list, and the cursor is then placed after the inserted text.
                if (data.hasExtra(StickyRecyclerActivity.class.getSimpleName())) {
                    OpenVehicle openVehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
                    mPlateNo.setText(openVehicle.getPlateNo());
                    mPlateNo.setSelection(mPlateNo.getText().toString().length());
                } else if (data.hasExtra(RemindTypeActivity.class.getSimpleName())) {
                    OpenRemind openRemind = (OpenRemind) data.getSerializableExtra(RemindTypeActivity.class.getSimpleName());
                    // The field is filled with the picked type's name, not its content.
                    mContent.setText(openRemind.getName());
                    mContent.setSelection(mContent.getText().toString().length());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Covers both add and update, since both send an AddRemindReq. Constants.ReloadCode
            // tells the caller to refresh.
            if (request instanceof AddRemindReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetRemindFromIdResp) {
                OpenRemind data = ((GetRemindFromIdResp) response).getData();
                mContent.setText(data.getContent());
                mNextDate.setText(data.getNextDate());
                mPeriod.setText(data.getPeriod());
                mPlateNo.setText(data.getPlateNo());
                // A needSms of 1 checks the yes button; any other value checks no.
                mSmsGroup.check(data.getNeedSms() == 1 ? R.id.select_sms_yes : R.id.select_sms_no);
                mRemark.setText(data.getRemark());
            }
        } else
            ToastUtil.warning(this, response.getMessage());
    }
}
