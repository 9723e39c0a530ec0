/*
 * Lets the user create or edit an expense record, with up to five receipt images. onInitView binds
 * the form fields. onInitValue wires the click handlers, presets today's date and attaches the
 * image list, then onEditor asks the server for an existing record if the launching intent carries
 * an id. Picker screens send back choices through onActivityResult: each field shows the chosen
 * name and keeps the chosen id in its view tag, and saveData later reads those tags. On submit,
 * saveData checks the form, uploads local images one at a time and calls itself again after each
 * upload, then sends an add or update request whose reply comes to onResult.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExpense;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.OtherImageAdapter;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.factory.CashierInputFilter;
import com.obreren.admin.factory.GalleryImageFactory;
import com.obreren.admin.factory.OSSHelper;
import com.obreren.admin.utils.Constants;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出添加
 */
public class ExpenseAddActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Request codes for the picker screens; onActivityResult uses them to tell which picker
     * returned.
     */
    private static final int SETTLED_NAME = 0;//结算名称
    private static final int CONTACTS = 1;//选择联系人
    private static final int DRIVER = 2;//选择司机
    private static final int VEHICLE = 3;//选择车牌
    private static final int EXPENSE_TYPE = 4;//支出类型
    /**
     * Matches the five picture slots pic1 to pic5 in the request, and also caps the adapter and
     * the loaded image list.
     */
    private static final int MAX_OTHER_IMG = 5;
    /**
     * The visible text is the type name; the tag holds the type id that saveData requires before
     * anything else is checked.
     */
    private EditText mExpenseType;//支出类型
    private CalendarDialog mCalendar;
    private EditText mAmount;//金额
    private EditText mContent;//内容
    private EditText mDate;//获得收款或支付时间
    private EditText mSettledName;//结算名称
    private EditText mContacts;//联系人
    private EditText mDriver;//驾驶员
    private EditText mVehicle;//车牌
    private EditText mTravel;//行程
    private EditText mRemark;//备注
    private RadioGroup mPayTo;
    private RecyclerView mOtherRecyclerView;
    private OSSHelper mOSSHelper;
    /**
     * Snapshot of the adapter's image list, taken on each submit; uploads write the remote path
     * back into these same PhotoInfo objects.
     */
    private List<PhotoInfo> mOthers;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.expense_type);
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
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        InputFilter[] filters = {new CashierInputFilter()};
        // Only the amount field gets the cashier filter; saveData sends the amount text as typed,
        // without parsing it.
        mAmount.setFilters(filters);
        mExpenseType.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mSettledName.setOnClickListener(this);
        mContacts.setOnClickListener(this);
        mDriver.setOnClickListener(this);
        mVehicle.setOnClickListener(this);
        // The date starts as today, so the date check in saveData fails only if the user clears
        // the field.
        mDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        findViewById(R.id.submit).setOnClickListener(this);
        // Horizontal layout with reverseLayout set to true, so the image items are laid out from
        // the right-hand end.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The factory's adapter is later cast to OtherImageAdapter both on submit and when a
        // loaded record fills the form.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));
        // Runs last, after the adapter is attached, because the load reply in onResult fills that
        // adapter.
        onEditor();
    }

    private void onEditor() {
        Intent intent = getIntent();
        // The record id travels as an intent extra keyed by this class's simple name; saveData
        // reads the same key again to choose between update and add.
        String id = intent.getStringExtra(ExpenseAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_expenseditor);
            GetExpenseFromIdReq request = new GetExpenseFromIdReq();
            request.setId(id);
            showProgressLoading();
            // The reply comes back in onResult as a GetExpenseFromIdResp, which fills every field.
            Cheoa.getSession().getExpenseFromId(request, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expense_type:
                //支出类型
                startActivityForResult(new Intent(this, ExpenseTypeActivity.class), EXPENSE_TYPE);
                break;
            case R.id.date:
                //获得收款或支付时间
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);
                            mCalendar.dismiss();
                            // The callback month is shifted by one before formatting, so a
                            // callback month of 0 is written as 1.
                            mDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "date");
                break;
            case R.id.settlement_name:
                //选择客户或供应商
                CustomerActivity.launcherCustomerActivity(this, SETTLED_NAME);
                break;
            case R.id.contacts_name:
                //选择联系人
                CustomerActivity.launcherContactActivity(this, CONTACTS, mSettledName.getText().toString());
                break;
            case R.id.driver:
                //选择驾驶员
                startActivityForResult(new Intent(this, DriverActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(),
                                true), DRIVER);
                break;
            case R.id.vehicle:
                //选择车辆
                startActivityForResult(new Intent(this, VehicleActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(),
                                true), VEHICLE);
                break;
            case R.id.submit:
                //提交
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    mOthers = otherImageAdapter.getImageDataList();
                }
                saveData();
                break;
        }
    }

    private void saveData() {
        // A type must be chosen; a missing tag shows the field's hint as the error and stops the
        // save.
        String typeId = (String) mExpenseType.getTag();
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.error(this, mExpenseType.getHint().toString());
            return;
        }
        int payTo;
        // Contacts maps to 1 and driver to 2; anything else, including no choice at all, is sent
        // as 4.
        switch (mPayTo.getCheckedRadioButtonId()) {
            case R.id.select_contacts:
                //给联系人
                payTo = 1;
                break;
            case R.id.select_driver:
                //给驾驶员
                payTo = 2;
                break;
            default:
                //没选
                payTo = 4;
                break;
        }
        String amount = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.error(this, mAmount.getHint().toString());
            return;
        }
        String content = mContent.getText().toString().trim();
        String date = mDate.getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.error(this, mDate.getHint().toString());
            return;
        }
        // These tags stay null until the matching picker returns or a loaded record sets them, and
        // null values go into the request as they are.
        String settleId = (String) mSettledName.getTag();
        String contactsId = (String) mContacts.getTag();
        String driverId = (String) mDriver.getTag();
        String vehicleId = (String) mVehicle.getTag();
        String travel = mTravel.getText().toString().trim();
        // Unused slots stay empty strings, so a record with two images sends empty pic3 to pic5.
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";
        String pic4 = "";
        String pic5 = "";
        // The loading indicator is shown before any upload, because an upload re-enters saveData
        // later through its callback.
        showProgressLoading(false, false);
        // Copies the first five paths in list order; anything past the fifth entry is ignored.
        if (mOthers != null) {
            if (mOthers.size() > 0) {
                pic1 = mOthers.get(0).getPhotoPath();
            }
            if (mOthers.size() > 1) {
                pic2 = mOthers.get(1).getPhotoPath();
            }
            if (mOthers.size() > 2) {
                pic3 = mOthers.get(2).getPhotoPath();
            }
            if (mOthers.size() > 3) {
                pic4 = mOthers.get(3).getPhotoPath();
            }
            if (mOthers.size() > 4) {
                pic5 = mOthers.get(4).getPhotoPath();
            }
        }

        // Only one upload is started per pass, and its success calls saveData again. For example,
        // with a remote first image and local second and third images, pass one uploads the
        // second, pass two uploads the third, and pass three sends the request.
        if (!TextUtils.isEmpty(pic1) && !pic1.startsWith("http")) {
            //上传第一张图片
            onUploadImage(mOthers.get(0));
            return;
        }
        if (!TextUtils.isEmpty(pic2) && !pic2.startsWith("http")) {
            //上传第二张图片
            onUploadImage(mOthers.get(1));
            return;
        }
        if (!TextUtils.isEmpty(pic3) && !pic3.startsWith("http")) {
            //上传第三张图片
            onUploadImage(mOthers.get(2));
            return;
        }
        if (!TextUtils.isEmpty(pic4) && !pic4.startsWith("http")) {
            //上传第四张图片
            onUploadImage(mOthers.get(3));
            return;
        }
        if (!TextUtils.isEmpty(pic5) && !pic5.startsWith("http")) {
            //上传第五张图片
            onUploadImage(mOthers.get(4));
            return;
        }
        String remark = mRemark.getText().toString().trim();
        AddExpenseReq request = new AddExpenseReq();
        request.setTypeId(typeId);
        request.setPayTo(payTo);
        request.setAmount(amount);
        request.setContent(content);
        request.setDate(date);
        request.setSettleId(settleId);
        request.setContactsId(contactsId);
        request.setDriverId(driverId);
        request.setVehicleId(vehicleId);
        request.setTravel(travel);
        request.setPic1(pic1);
        request.setPic2(pic2);
        request.setPic3(pic3);
        request.setPic4(pic4);
        request.setPic5(pic5);
        request.setRemark(remark);
        // The same intent extra as in onEditor: with no id the record is added, otherwise the id
        // is set and the record is updated.
        String id = getIntent().getStringExtra(ExpenseAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id)) {
            Cheoa.getSession().addExpense(request, this);
        } else {
            request.setId(id);
            Cheoa.getSession().updateExpense(request, this);
        }
    }

    private void onUploadImage(PhotoInfo photoInfo) {
        // The helper is created once, but the listener is replaced on each call, so the callback
        // acts on the photo passed in this time.
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String files, String bucket) {
                if (photoInfo != null) {
                    // Writing the uploaded path back into the shared PhotoInfo lets the next
                    // saveData pass skip this image.
                    photoInfo.setPhotoPath(files);
                }
                // Starts the next pass, which either uploads the next local image or sends the
                // request.
                saveData();
            }

            @Override
            public void onError() {
                // On failure saveData is not called again; the user must tap submit again, and
                // images already uploaded keep their remote paths.
                ToastUtil.error(ExpenseAddActivity.this, R.string.toast_file_upload_error);
            }
        });
        String path = photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data intent changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == EXPENSE_TYPE) {
            OpenExpense expense = (OpenExpense) data
                    .getSerializableExtra(ExpenseTypeActivity.class.getSimpleName());
            //类型
            mExpenseType.setText(expense.getTypeName());
            // The tag receives the id of the item the type screen returned.
            mExpenseType.setTag(expense.getId());
        } else if (requestCode == SETTLED_NAME) {
            //结算名称
            OpenContacts contacts = (OpenContacts) data
                    .getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettledName.setText(contacts.getCustomerName());
            mSettledName.setTag(contacts.getId());
        } else if (requestCode == CONTACTS) {
            //联系人
            OpenContacts contacts = (OpenContacts) data
                    .getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContacts.setText(contacts.getContactsName());
            mContacts.setTag(contacts.getId());
            // Choosing a contact also replaces the settlement name and id with that contact's
            // customer.
            mSettledName.setText(contacts.getCustomerName());
            mSettledName.setTag(contacts.getCustomerId());
        } else if (requestCode == DRIVER) {
            //驾驶员
            OpenDriver driver = (OpenDriver) data
                    .getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mDriver.setText(driver.getUserName());
            mDriver.setTag(driver.getId());
            String vehicleId = driver.getVehicleId();
            // The driver's vehicle is filled in only when the driver has a vehicle id and no
            // vehicle is chosen yet, so an earlier vehicle choice is kept.
            if (!TextUtils.isEmpty(vehicleId) && mVehicle.getTag() == null) {
                mVehicle.setText(driver.getPlateNo());
                mVehicle.setTag(vehicleId);
            }
        } else if (requestCode == VEHICLE) {
            //车辆
            OpenVehicle vehicle = (OpenVehicle) data
                    .getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mVehicle.setText(vehicle.getPlateNo());
            mVehicle.setTag(vehicle.getId());
            String driverId = vehicle.getDriverId();
            // Same rule in reverse: the vehicle's driver is filled in only when no driver tag is
            // set yet.
            if (!TextUtils.isEmpty(driverId) && mDriver.getTag() == null) {
                mDriver.setText(vehicle.getDriverName());
                mDriver.setTag(driverId);
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // updateExpense is also sent an AddExpenseReq, so a successful add or update both
            // return ReloadCode and close the screen.
            if (request instanceof AddExpenseReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetExpenseFromIdResp) {
                OpenExpense expense = ((GetExpenseFromIdResp) response).getData();
                mExpenseType.setText(expense.getTypeName());
                mExpenseType.setTag(expense.getTypeId());
                // Reverse of the mapping in saveData: 1 and 2 select contacts and driver, and any
                // other value, 4 included, selects none.
                switch (expense.getPayTo()) {
                    case 1:
                        mPayTo.check(R.id.select_contacts);
                        break;
                    case 2:
                        mPayTo.check(R.id.select_driver);
                        break;
                    default:
                        mPayTo.check(R.id.select_none);
                        break;
                }
                // The amount is shown as the text form of the loaded value.
                mAmount.setText(String.valueOf(expense.getAmount()));
                mContent.setText(expense.getContent());
                mDate.setText(expense.getDate());
                mSettledName.setText(expense.getSettlementName());
                mSettledName.setTag(expense.getSettleId());
                mContacts.setText(expense.getContactsName());
                mContacts.setTag(expense.getContactsId());
                mDriver.setText(expense.getDriverName());
                mDriver.setTag(expense.getDriverId());
                mVehicle.setText(expense.getPlateNo());
                mVehicle.setTag(expense.getVehicleId());
                mTravel.setText(expense.getTravel());
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    String pic1 = expense.getPic1();
                    String pic2 = expense.getPic2();
                    String pic3 = expense.getPic3();
                    String pic4 = expense.getPic4();
                    String pic5 = expense.getPic5();
                    // Empty slots are skipped, so stored pic1 and pic3 become a two-entry list in
                    // that order.
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic1);
                        photoInfoList.add(info);
                    }
                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic2);
                        photoInfoList.add(info);
                    }
                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic3);
                        photoInfoList.add(info);
                    }
                    if (!TextUtils.isEmpty(pic4)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic4);
                        photoInfoList.add(info);
                    }
                    if (!TextUtils.isEmpty(pic5)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic5);
                        photoInfoList.add(info);
                    }
                    // A blank PhotoInfo is added when fewer than five images are loaded; three
                    // stored images give four entries.
                    if (photoInfoList.size() < MAX_OTHER_IMG) {
                        photoInfoList.add(new PhotoInfo());
                    }
                    // Loaded paths are remote ones, so on submit saveData sends them without
                    // uploading, unless the user adds new images.
                    otherImageAdapter.setNewData(photoInfoList);
                }
                mRemark.setText(expense.getRemark());
            }
        } else {
            // Any failed reply, whether from loading, adding or updating, only shows the server
            // message and leaves the form as it is.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
