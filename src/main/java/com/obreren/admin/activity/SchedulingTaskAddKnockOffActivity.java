/*
 * Drives a scheduling task form screen that subclasses reuse to create or edit a task. The view
 * hooks bind the fixed fields, wire the clicks and default the start and end dates to today.
 * addCustomizeEditor builds one editor row per custom field and keeps each row's OpenCustomize
 * model in the row's tag. extendCustomize reads those tags back to build the JSON extend string,
 * but it first uploads any local image and re-enters addSaveTask once the upload succeeds.
 * requestDetail asks for an existing task by id, and onResult copies the reply into every field,
 * custom row and driver/vehicle list.
 */
package com.obreren.admin.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingDriverVehicleAdapter;
import com.obreren.admin.dialog.AddManagerDialog;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.dialog.CustomizeValueDialog;
import com.obreren.admin.factory.GalleryImageFactory;
import com.obreren.admin.factory.OSSHelper;
import com.obreren.admin.utils.DateUtil;
import com.obreren.admin.view.MaterialEditTextClear;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the driver/vehicle adapter through newAdapter and the save behaviour through
 * addSaveTask, which is a no-op here.
 */
public abstract class SchedulingTaskAddKnockOffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sentinel that extendCustomize returns instead of JSON when it has started an image upload,
     * so the caller knows the save was deferred until the upload finishes.
     */
    protected static final String CUSTOMIZE_UPLOAD = "customize_upload";
    /**
     * Container of the custom-field rows; each child's tag is its OpenCustomize, in the order the
     * list was given.
     */
    private LinearLayout mCustomLayout;

    protected EditText mCustomerName;
    protected EditText mContactsName;
    protected EditText mContactsPhone;
    protected EditText mOrderType;
    protected EditText mStartPoint;
    protected EditText mEndPoint;
    protected EditText mStartDate;
    protected EditText mStartTime;
    protected EditText mEndDate;
    protected EditText mEndTime;

    protected EditText mDriverMessage;
    /**
     * Help dialog explaining how to add custom fields, built on first click and reused.
     */
    private AddManagerDialog mAddCustomize;
    protected RecyclerView mVehicleDriverView;
    /**
     * Created by the subclass's newAdapter in onInitValue, then refilled from the detail response.
     */
    protected SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;


    protected EditText mSettlementName;

    protected EditText mJobFee;
    protected EditText mDriverFee;
    protected EditText mRemark;


    /**
     * Date dialogs and time pickers for the fixed fields are built lazily on first click and kept
     * for reuse.
     */
    private CalendarDialog mStartDateDialog;
    private CalendarDialog mEndDateDialog;

    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;

    private Button mSave;
    private Button mSaveNew;

    @Override
    public void onInitView() throws Exception {
        // Binds fields only; onInitValue dereferences them, so it relies on this hook having run
        // first.
        super.onInitView();
        mCustomerName = findViewById(R.id.customer_name);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mOrderType = findViewById(R.id.order_type);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);

        mDriverMessage = findViewById(R.id.driver_message);
        mCustomLayout = findViewById(R.id.custom_layout);
        mVehicleDriverView = findViewById(R.id.driver_vehicle_view);

        mSettlementName = findViewById(R.id.settlement_name);

        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mRemark = findViewById(R.id.remark);

        mSave = findViewById(R.id.submit);
        // The save-and-new button may be absent from a subclass layout, so later code null-checks
        // it, while mSave is used unchecked.
        mSaveNew = findViewById(R.id.submit_new);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The start/end date and time fields open pickers on click rather than being typed into.
        findViewById(R.id.select_settlement_name).setOnClickListener(this);
        findViewById(R.id.add_customize).setOnClickListener(this);
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        if (mSaveNew != null) {
            mSaveNew.setOnClickListener(this);
        }
        mSave.setOnClickListener(this);

        // Start date, start time and end date get today's values; the end time stays empty until
        // picked or loaded.
        String yyyyMMDD = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String hhmm = DateUtil.getHHmm(System.currentTimeMillis());

        mStartDate.setText(yyyyMMDD);
        mStartTime.setText(hhmm);
        mEndDate.setText(yyyyMMDD);

        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from the subclass hook, so each screen can supply its own row
        // behaviour.
        mAddDriverVehicleAdapter = newAdapter();
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);

        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    /**
     * The order id is read from an intent extra keyed by this class's simple name; the reply
     * arrives in onResult because this activity is passed as the callback.
     */
    protected void requestDetail() {
        String orderId = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        GetSchedulingFromIdReq idReq = new GetSchedulingFromIdReq();
        idReq.setId(orderId);
        Cheoa.getSession().getSchedulingFromId(idReq, this);
    }

    protected abstract SchedulingDriverVehicleAdapter newAdapter();

    /**
     * Rebuilds every custom row from the list; the item's type picks the editor, with 7 an image
     * picker and 1 to 6 a text field configured per type.
     */
    protected void addCustomizeEditor(List<OpenCustomize> customize) {
        // Clearing first keeps a reload from duplicating rows.
        mCustomLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int index = 0;
        for (final OpenCustomize item : customize) {
            // index is 1-based so it equals customize.size() only on the last item; with 3 items
            // only the third row gets the white background or hidden underline.
            index++;
            View customLayout;
            // current is the same object as item; the listeners write into it, so the list passed
            // in is edited in place.
            final OpenCustomize current = item;
            String insertValue = current.getValue();
            if (current.getType() == 7) {
                customLayout = inflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                TextView editText = customLayout.findViewById(R.id.name);
                editText.setText(current.getName());
                SimpleDraweeView imageView = customLayout.findViewById(R.id.image);
                ImageView deleteView = customLayout.findViewById(R.id.image_delete);
                // Picking a photo stores its local path as the value and deleting clears it to
                // empty; extendCustomize later uploads any such non-http path.
                GalleryImageFactory.onSelectSingleImage(imageView, deleteView, new GalleryImageFactory.OnHandlerGalleryImageChangeListener() {
                    @Override
                    public void onSelectPhoto(PhotoInfo info) {
                        current.setValue(info.getPhotoPath());
                    }

                    @Override
                    public void onDeletePhoto() {
                        current.setValue("");
                    }
                });

                // An existing value is treated as an image address: it is loaded into the view,
                // kept in the view's tag and the delete button is shown.
                if (!TextUtils.isEmpty(insertValue)) {
                    imageView.setTag(insertValue);
                    ImageHelper.getInstance().loadImageWork(imageView, insertValue);
                    deleteView.setVisibility(View.VISIBLE);
                }

                if (index == customize.size()) {
                    customLayout.setBackgroundColor(Color.WHITE);
                }
            } else {
                customLayout = inflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                MaterialEditTextClear materialEditText = customLayout.findViewById(R.id.customize_editor);
                if (index == customize.size()) {
                    materialEditText.setHideUnderline(true);
                }

                // The saved value is set before the watcher is added, so filling it does not
                // trigger a write-back.
                if (!TextUtils.isEmpty(insertValue)) {
                    materialEditText.setText(insertValue);
                }
                // Every change, typed or set by a picker below, is trimmed and written into the
                // model, which keeps the model equal to what the field shows.
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        current.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(item.getName());
                // The setFocusable(false) cases turn the field into a tap target that opens a
                // picker, whose result reaches the model through setText and the watcher.
                switch (item.getType()) {
                    case 1:
                        /** 1.1 普通输入 */
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, item.getName()));
                        break;
                    case 2:
                        /** 1.2 数字输入 */
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_2);
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        /** 1.3 小数输入 */
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_3);
                        // Accepts digits and one decimal point but no minus sign.
                        materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        /** 1.4 日期选项 */
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The field's own tag caches its dialog, so each date field builds
                                // its dialog once and reuses it.
                                CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                if (calendarDialog == null) {
                                    calendarDialog = CalendarDialog.newInstance(SchedulingTaskAddKnockOffActivity.this, false);
                                    final CalendarDialog finalCalendarDialog = calendarDialog;
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {

                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            // The dialog's month is zero-based; January arrives as
                                            // 0 and is formatted as 1.
                                            String yyyyMMDD = DateUtil.getYYYMMDDForStr(year, month + 1, day);

                                            materialEditText.setText(yyyyMMDD);
                                            finalCalendarDialog.dismiss();

                                        }
                                    });
                                    materialEditText.setTag(calendarDialog);
                                }

                                // A non-empty field preselects its current date in the dialog; an
                                // empty one leaves the dialog's own default.
                                String yyyyMmDd = String.valueOf(materialEditText.getText()).trim();
                                if (!TextUtils.isEmpty(yyyyMmDd)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(DateUtil.getLongTime(yyyyMmDd));
                                    calendarDialog.setSelectDay(calendar);
                                }
                                // The custom field's id doubles as the fragment tag.
                                calendarDialog.show(getSupportFragmentManager(), item.getId());
                            }
                        });
                        break;
                    case 5:
                        /** 1.5 时间选项 */
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The field is not focusable, but another field may still hold the
                                // soft keyboard, so it is hidden before the picker appears.
                                KeyboardUtils.hideSoftInput(SchedulingTaskAddKnockOffActivity.this);
                                TimePickerView timePickerView = (TimePickerView) materialEditText.getTag();
                                if (timePickerView == null) {
                                    timePickerView = new TimePickerView.Builder(SchedulingTaskAddKnockOffActivity.this, new TimePickerView.OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                        }
                                    })
                                            .setTitleText(getString(R.string.hint_customize_input_5))
                                            .setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(SchedulingTaskAddKnockOffActivity.this, R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(SchedulingTaskAddKnockOffActivity.this, R.color.defaultColorPrimary))
                                            .build();
                                    materialEditText.setTag(timePickerView);
                                }
                                timePickerView.show();
                            }
                        });
                        break;
                    case 6:
                        /** 1.6 弹出选项 */
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_6, item.getName()));
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The options dialog is built on first tap from the model's list
                                // values and reused afterwards; a chosen option becomes the field
                                // text.
                                CustomizeValueDialog valueDialog = (CustomizeValueDialog) materialEditText.getTag();
                                if (valueDialog == null) {
                                    valueDialog = new CustomizeValueDialog();
                                    valueDialog.setNewData(current.getListValue());
                                    valueDialog.setTitle(current.getName());
                                    valueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String value) {
                                            materialEditText.setText(value);
                                        }
                                    });
                                    materialEditText.setTag(valueDialog);
                                }
                                valueDialog.show(getSupportFragmentManager(), current.getId());
                            }
                        });
                        break;
                }
            }
            // extendCustomize reads this tag to rebuild the list, so every row must carry its
            // model.
            customLayout.setTag(current);
            mCustomLayout.addView(customLayout);
        }
    }

    /**
     * Walks the rows in display order and wraps their models as {"customize":[...]}; on a JSON
     * error it returns an empty string.
     */
    protected String extendCustomize(boolean isNew) {
        List<OpenCustomize> customizeList = new ArrayList<>();
        for (int i = 0; i < mCustomLayout.getChildCount(); i++) {
            View temp = mCustomLayout.getChildAt(i);
            // The cast relies on addCustomizeEditor having tagged every child with an
            // OpenCustomize.
            OpenCustomize customize = (OpenCustomize) temp.getTag();
            if (customize.getType() == 7) {
                /**
                 * 已是http地址的图片不再上传
                 */
                String remoteFileUrl = customize.getValue();
                // Only a non-empty value that does not start with "http" is uploaded, and only the
                // first such image per call; the rest wait until addSaveTask runs again after that
                // upload succeeds, so images go up one per pass.
                if (!TextUtils.isEmpty(remoteFileUrl) && !remoteFileUrl.startsWith("http")) {
                    onUploadImage(customize, isNew);
                    return CUSTOMIZE_UPLOAD;
                }
            }
            customizeList.add(customize);
        }
        JSONObject object = new JSONObject();
        String extend = "";
        try {
            // The list is serialized by the object mapper and parsed back into a JSONArray so it
            // can be nested under the "customize" key.
            object.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(customizeList)));
            extend = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extend;
    }


    /**
     * Created on the first upload and reused; its listener is replaced on each upload so the
     * callback sees the current model and flag.
     */
    private OSSHelper mOSSHelper;

    /**
     * Uploads the image at the model's local path and, on success, replaces the value with the
     * returned url before retrying the save with the same isNew flag.
     */
    private void onUploadImage(final OpenCustomize customize, final boolean isNew) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {

            @Override
            public void onSuccess(String url, String objectName) {
                customize.setValue(url);
                // If the returned url starts with http, the next extendCustomize pass skips this
                // image and moves on to the next local one.
                addSaveTask(isNew);
            }

            @Override
            public void onError() {
                // On failure the progress is dismissed and the value keeps its local path, so
                // saving again retries the upload; success does not dismiss the progress here.
                ToastUtil.error(SchedulingTaskAddKnockOffActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });

        String filePath = customize.getValue();
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(filePath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_settlement_name:
                // Opens customer selection keyed by SchedulingTaskAddActivity's settled-name
                // constant.
                CustomerActivity.launcherCustomerActivity(this, SchedulingTaskAddActivity.SETTLED_NAME);
                break;
            case R.id.add_customize:
                if (mAddCustomize == null) {
                    mAddCustomize = new AddManagerDialog().setTitleResId(R.string.text_how_to_add_customize)
                            .setContentResId(R.string.text_how_to_add_customize_content)
                            .setImgDrawableResId(R.mipmap.customize);
                }
                mAddCustomize.show(getSupportFragmentManager(), "add_customize");
                break;
            case R.id.e_date:
                /** 1.2 结束日期 */
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {

                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // Converts the zero-based month before building the date string used
                            // both for the comparison and for the field.
                            month = month + 1;
                            String startTime = mStartDate.getText().toString();
                            long startLongTime = DateUtil.getLongTime(startTime);
                            long endLongTime = DateUtil.getLongTime(DateUtil.getYYYMMDDForStr(year, month, day));
                            // An end date earlier than the start date is ignored and the dialog
                            // still closes, so the old end date stays; only dates are compared,
                            // not times.
                            if (endLongTime >= startLongTime) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month, day));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }
                // Preselects the date currently in the field; this parses the field text, which
                // onInitValue or onResult has filled.
                String shipmentDate = mEndDate.getText().toString().trim();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.getLongTime(shipmentDate));
                mEndDateDialog.setSelectDay(calendar);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.e_time:
                /** 1.3 结束时间 */
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mEndTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    })
                            .setTitleText(getString(R.string.label_add_scheduling_travel_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                // The time fields are not typed into, so the keyboard is hidden before the picker
                // shows.
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.s_date:
                /** 1.0 开始日期 */
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {

                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            String startDate = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                            // The start field is set before the check below, which then moves the
                            // end date forward if it would now be earlier, so end date never falls
                            // before start date.
                            mStartDate.setText(startDate);
                            mStartDateDialog.dismiss();

                            //结束日期早于开始日期时，结束日期改为开始日期
                            long startLongTime = DateUtil.getLongTime(startDate);
                            long endLongTime = DateUtil.getLongTime(mEndDate.getText().toString());
                            if (endLongTime < startLongTime) {
                                mEndDate.setText(startDate);
                            }
                        }
                    });
                }
                String loadingDate = mStartDate.getText().toString().trim();

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(DateUtil.getLongTime(loadingDate));
                mStartDateDialog.setSelectDay(startCalendar);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.s_time:
                /** 1.1 开始时间 */
                if (mStartTimePicker == null) {
                    mStartTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mStartTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    })
                            .setTitleText(getString(R.string.label_add_scheduling_travel_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.submit:
                // submit saves and submit_new saves with isNew true; the subclass's addSaveTask
                // decides what that flag means.
                addSaveTask(false);
                break;
            case R.id.submit_new:
                addSaveTask(true);
                break;
        }
    }

    /**
     * Hook for subclasses; it is also re-entered from onUploadImage after each successful image
     * upload.
     */
    protected void addSaveTask(boolean isNew) {
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Only a successful GetSchedulingFromIdResp fills the form; any failed reply shows its
        // message as a warning.
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                /**
                 * 1.基本信息
                 */
                OpenScheduling scheduling = ((GetSchedulingFromIdResp) response).getData();
                mCustomerName.setText(scheduling.getCustomerName());
                mContactsName.setText(scheduling.getContactsName());
                mContactsPhone.setText(scheduling.getContactsPhone());
                mOrderType.setText(scheduling.getOrderType());
                // The order type's id is kept in the field's tag next to its shown name.
                mOrderType.setTag(scheduling.getOrderTypeId());
                mStartPoint.setText(scheduling.getStartStop());
                mEndPoint.setText(scheduling.getEndStop());
                mStartDate.setText(scheduling.getStartDate());
                mStartTime.setText(scheduling.getStartTime());
                mEndDate.setText(scheduling.getEndDate());
                mEndTime.setText(scheduling.getEndTime());

                /**
                 * 2.订单信息
                 */

                mDriverMessage.setText(scheduling.getDriverMessage());

                // Rebuilds the custom rows from the saved extend data, replacing any rows already
                // shown.
                addCustomizeEditor(scheduling.getExtend().getCustomize());
                List<OpenDriver> openList = scheduling.getSons();
                mAddDriverVehicleAdapter.setNewData(openList);

                /**
                 * 3.其他费用
                 */

                mSettlementName.setText(scheduling.getSettlementName());
                mJobFee.setText(scheduling.getJobFee());
                mDriverFee.setText(scheduling.getDriverFee());
                mRemark.setText(scheduling.getRemark());

                // When an existing task is shown, the save-and-new button is hidden and the save
                // button's margins are cleared.
                if (mSaveNew != null) {
                    mSaveNew.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSave.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                mSave.setLayoutParams(layoutParams);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
