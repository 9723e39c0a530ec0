/*
 * Adds a new vehicle record or edits an existing one, depending on whether the launching intent
 * carries a vehicle id. In edit mode the record is fetched first and onResult fills every field,
 * both license images and the other-photo list from it. On submit, saveData checks the plate
 * number, then uploads any image whose path does not start with "http", one image at a time
 * through OSSHelper. Each upload success stores the returned URL and calls saveData again. Only
 * when no local path remains is an add or update request sent; its success closes the screen with
 * Constants.ReloadCode.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.adapter.OtherImageAdapter;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.factory.AllCapTransformationMethod;
import com.obreren.admin.factory.GalleryImageFactory;
import com.obreren.admin.factory.OSSHelper;
import com.obreren.admin.utils.Constants;

public class VehicleAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 车牌号
     */
    private EditText mPlateNo;
    /**
     * 车名
     */
    private EditText mVehicleName;
    /**
     * 车辆配置
     */
    private RadioGroup mTypeGroup;
    /**
     * 车辆型号
     */
    private EditText mVehicleModel;
    /**
     * 核定载量
     */
    private EditText mVehicleCapacity;
    /**
     * 状态设置
     */
    private RadioGroup mStateGroup;
    /**
     * 驾驶员
     */
    private EditText mDriverName;
    /**
     * 选择驾驶员
     */
    private ImageView mSelectDriver;
    /**
     * 手机号码
     */
    private EditText mPhone;
    /**
     * 油量类型
     */
    private EditText mOilType;
    /**
     * 购买时间
     */
    private EditText mDateOfPurchase;
    /**
     * 保养间隔
     */
    private EditText mMaintenanceInterval;
    /**
     * 车辆识别码
     */
    private EditText mVehicleIdentity;
    /**
     * 发动机号码
     */
    private EditText mEngineNo;
    /**
     * 车辆IMEI
     */
    private EditText mImei;
    /**
     * 限定车速
     */
    private EditText mSpeed;
    /**
     * 疲劳门限
     */
    private EditText mFatigue;
    /**
     * 驾驶证照片
     */
    private SimpleDraweeView mDriverLicense;
    /**
     * 行驶证照片
     */
    private SimpleDraweeView mDriverOperatingLicense;
    /**
     * Delete icons paired with the two license images; each pair is handed to GalleryImageFactory
     * together, and onResult makes an icon visible when its image is loaded from the server.
     */
    private ImageView mDriverLicenseDelete;
    private ImageView mDriverOperatingLicenseDelete;
    /**
     * Horizontal list of the other photos; its adapter holds at most MAX_OTHER_IMG entries, and
     * saveData reads them by index 0 to 2.
     */
    private RecyclerView mOtherRecyclerView;
    /**
     * 其它照片
     */
    private static final int MAX_OTHER_IMG = 3;
    /**
     * Copy of the adapter's image list taken on each submit; saveData and the upload callback read
     * and update paths through the PhotoInfo objects in it.
     */
    private java.util.List<PhotoInfo> mOthers;
    /**
     * 备注信息
     */
    private EditText mRemark;

    /**
     * Looks up each view field from the layout; later methods use these fields without null
     * checks.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = findViewById(R.id.plate_no);
        mVehicleName = findViewById(R.id.vehicle_name);
        mTypeGroup = findViewById(R.id.type_group);
        mVehicleModel = findViewById(R.id.vehicle_model);
        mVehicleCapacity = findViewById(R.id.vehicle_capacity);
        mStateGroup = findViewById(R.id.state_group);
        mDriverName = findViewById(R.id.driver_name);
        mSelectDriver = findViewById(R.id.select_driver);
        mPhone = findViewById(R.id.phone);
        mOilType = findViewById(R.id.oil_type);
        mDateOfPurchase = findViewById(R.id.date_of_purchase);
        mMaintenanceInterval = findViewById(R.id.maintenance_interval);
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        mEngineNo = findViewById(R.id.engine_no);
        mImei = findViewById(R.id.imei);
        mSpeed = findViewById(R.id.speed);
        mFatigue = findViewById(R.id.fatigue);
        mDriverLicense = findViewById(R.id.driving_license);
        mDriverLicenseDelete = findViewById(R.id.driving_license_delete);
        mDriverOperatingLicense = findViewById(R.id.driving_operating_license);
        mDriverOperatingLicenseDelete = findViewById(R.id.driving_operating_license_delete);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // A transformation method only changes how the plate is displayed, so the text read in
        // saveData is still exactly as typed.
        mPlateNo.setTransformationMethod(new AllCapTransformationMethod());
        mSelectDriver.setOnClickListener(this);
        mDateOfPurchase.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // The third argument reverses the layout, so items are laid out from the end of the
        // horizontal list.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The adapter comes from the factory and is capped at MAX_OTHER_IMG; submit and onResult
        // both cast it back to OtherImageAdapter.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));
        // saveData later casts each license view's tag to String and treats it as the image path
        // or URL, so the tag must be a String or null.
        GalleryImageFactory.onSelectSingleImage(mDriverLicense, mDriverLicenseDelete);
        GalleryImageFactory.onSelectSingleImage(mDriverOperatingLicense, mDriverOperatingLicenseDelete);
        // Runs after the adapter is set, so the edit response handled in onResult can find the
        // adapter and fill it.
        onEditor();
    }

    /**
     * 编辑
     */
    private void onEditor() {
        // The vehicle id is passed under this class's simple name; an empty or missing id means
        // add mode, and saveData reads the same key to choose add or update.
        String id = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());
        // 编辑车辆信息
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_vehicleditor);
            GetVehicleFromIdReq req = new GetVehicleFromIdReq();
            req.setId(id);
            showProgressLoading();
            // The request is asynchronous, with this activity as the callback; the response is
            // handled in onResult.
            Cheoa.getSession().getVehicleFromId(req, this);
        }
    }

    /**
     * Created once on the first date tap and reused; its listener closes the dialog and writes the
     * chosen date.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_driver: { // 选择驾驶员
                // The chosen driver comes back in onActivityResult under request code
                // Constants.GetCode.
                startActivityForResult(new Intent(this, DriverActivity.class)
                                .putExtra(StickyRecyclerActivity.class.getSimpleName(), true),
                        Constants.GetCode);
                break;
            }
            case R.id.date_of_purchase: {// 选择日期
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int date) {
                            super.onSelectDate(year, month, date);
                            mCalendar.dismiss();
                            // The month is shifted by one before formatting, so a listener value
                            // of 0 is shown as 1.
                            mDateOfPurchase.setText(getString(R.string.text_yyyy_mm_dd,
                                    year, (month + 1), date));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            }
            case R.id.submit: {// 保存
                // Takes the adapter's current list at submit time, so images picked after this are
                // not seen until the next submit.
                OtherImageAdapter adapter = ((OtherImageAdapter) mOtherRecyclerView.getAdapter());
                if (adapter != null) {
                    mOthers = adapter.getImageDataList();
                }
                saveData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The plate number is the only required field; when it is empty, its hint is shown as the
        // error and nothing is uploaded or sent.
        String plateNo = mPlateNo.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.error(this, mPlateNo.getHint().toString());
            return;
        }
        String vehicleName = mVehicleName.getText().toString().trim();
        // Checking select_type_2 sends 1; any other button, or none checked, sends 2. onResult
        // maps the value back the same way.
        int vehicleType = (mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_2) ?
                1 : 2;
        String vehicleModel = mVehicleModel.getText().toString().trim();
        String capacity = mVehicleCapacity.getText().toString().trim();
        // Checking select_state_1 sends 1; anything else, including no selection, sends 2.
        int vehicleStatus = (mStateGroup.getCheckedRadioButtonId() == R.id.select_state_1) ?
                1 : 2;
        String driverName = mDriverName.getText().toString().trim();
        String driverPhone = mPhone.getText().toString().trim();
        String oilType = mOilType.getText().toString().trim();
        String dateOfPurchase = mDateOfPurchase.getText().toString().trim();
        String maintenanceInterval = mMaintenanceInterval.getText().toString().trim();
        String vin = mVehicleIdentity.getText().toString().trim();
        String engineNo = mEngineNo.getText().toString().trim();
        String imei = mImei.getText().toString().trim();
        String speedLimit = mSpeed.getText().toString().trim();
        String fatigueLimit = mFatigue.getText().toString().trim();
        // The license images are read from view tags rather than text; a null tag means no image
        // and passes the upload checks.
        String drivingLicense = (String) mDriverLicense.getTag();
        String operatingLicense = (String) mDriverOperatingLicense.getTag();
        String remark = mRemark.getText().toString().trim();
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        // Called on every pass, including each re-entry from an upload success.
        showProgressLoading(false, false);
        // Images are uploaded in a fixed order: driving license, operating license, then other
        // photos 1 to 3. Each branch starts a single upload and returns; the upload success calls
        // saveData again, which rereads all fields and moves on to the next image.
        if (!TextUtils.isEmpty(drivingLicense) &&
                !drivingLicense.startsWith("http")) {    // 上传驾驶证照片
            onUploadImage(mDriverLicense, null);
            return;
        }
        if (!TextUtils.isEmpty(operatingLicense) &&
                !operatingLicense.startsWith("http")) {    // 上传行驶证照片
            onUploadImage(mDriverOperatingLicense, null);
            return;
        }
        // Missing slots become "", so a list of size 1 gives pic2 = pic3 = "". An entry with an
        // empty or null path is skipped by the upload checks below.
        if (mOthers != null && mOthers.size() > 0) {
            pic1 = mOthers.get(0).getPhotoPath();
            pic2 = (mOthers.size() > 1) ? mOthers.get(1).getPhotoPath() : "";
            pic3 = (mOthers.size() > 2) ? mOthers.get(2).getPhotoPath() : "";
        } else {
            pic1 = pic2 =
                    pic3 = "";
        }
        // Example: the first photo has a local path and the second starts with "http". The first
        // pass uploads photo 1; on success its path becomes the URL, and the next pass finds pic1
        // and pic2 both "http" and pic3 "", so it goes on to build the request.
        if (!TextUtils.isEmpty(pic1) &&
                !pic1.startsWith("http")) {    // 上传其它照片
            onUploadImage(null, mOthers.get(0));
            return;
        }
        if (!TextUtils.isEmpty(pic2) &&
                !pic2.startsWith("http")) {    // 上传其它照片
            onUploadImage(null, mOthers.get(1));
            return;
        }
        if (!TextUtils.isEmpty(pic3) &&
                !pic3.startsWith("http")) {    // 上传其它照片
            onUploadImage(null, mOthers.get(2));
            return;
        }
        // Reached only when every non-empty image value starts with "http", so the request carries
        // URLs and no local paths.
        AddVehicleReq req = new AddVehicleReq();
        req.setPlateNo(plateNo);
        req.setVehicleName(vehicleName);
        req.setVehicleType(vehicleType);
        req.setVehicleModel(vehicleModel);
        req.setCapacity(capacity);
        req.setVehicleStatus(vehicleStatus);
        req.setDriverName(driverName);
        req.setDriverPhone(driverPhone);
        req.setOilType(oilType);
        req.setDateOfPurchase(dateOfPurchase);
        req.setMaintenanceInterval(maintenanceInterval);
        req.setVin(vin);
        req.setEngineNo(engineNo);
        req.setImei(imei);
        req.setSpeedLimit(speedLimit);
        req.setFatigueLimit(fatigueLimit);
        req.setDrivingLicense(drivingLicense);
        req.setOperatingLicense(operatingLicense);
        req.setPic1(pic1);
        req.setPic2(pic2);
        req.setPic3(pic3);
        req.setRemark(remark);
        // The same AddVehicleReq is used for both calls; only the update path carries the id.
        String id = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id)) {
            Cheoa.getSession().addVehicle(req, this);
        } else {
            req.setId(id);
            Cheoa.getSession().updateVehicle(req, this);
        }
    }

    private OSSHelper mOSSHelper;

    /**
     * Exactly one argument is expected to be non-null: a license view, whose tag holds the path,
     * or another photo entry. The path is read from whichever one is set.
     */
    private void onUploadImage(ImageView imageView, PhotoInfo photoInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // The single helper is reused, and its listener is replaced on each call. This works
        // because saveData starts only one upload at a time.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String key) {
                if (imageView != null) {
                    imageView.setTag(url);
                }
                if (photoInfo != null) {
                    photoInfo.setPhotoPath(url);
                }
                // Re-enters saveData so the next image still on a local path is uploaded, or the
                // request is sent once none remain.
                saveData();
            }

            @Override
            public void onError() {
                // The chain stops here; submitting again restarts it at the first image still
                // without an "http" value, because images already uploaded keep their URLs.
                ToastUtil.error(VehicleAddActivity.this, R.string.toast_file_upload_error);
            }
        });
        String path = imageView != null ? (String) imageView.getTag() :
                photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without returning anything, so fields stay as they
        // were.
        if (requestCode == Constants.GetCode && data != null) {
            OpenDriver driver = (OpenDriver) data.getSerializableExtra(
                    StickyRecyclerActivity.class.getSimpleName());
            if (driver != null) {
                mDriverName.setText(driver.getUserName());
                // Moves the cursor to the end of the filled text; the same is done for the phone
                // field.
                mDriverName.setSelection(mDriverName.getText().toString().length());
                mPhone.setText(driver.getPhone());
                mPhone.setSelection(mPhone.getText().toString().length());
            }
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        // A response that does not succeed only shows its message, and the screen stays open.
        if (response.isSuccess()) {
            // Both add and update send an AddVehicleReq, so success in either mode returns
            // ReloadCode and closes the screen.
            if (work instanceof AddVehicleReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetVehicleFromIdResp) {
                OpenVehicle data = ((GetVehicleFromIdResp) response).getData();
                mPlateNo.setText(data.getPlateNo());
                mVehicleName.setText(data.getVehicleName());
                // Reverses the mapping used in saveData: type 1 checks select_type_2, and any
                // other value checks select_type_4.
                mTypeGroup.check(data.getVehicleType() == 1 ? R.id.select_type_2 :
                        R.id.select_type_4);
                mVehicleCapacity.setText(data.getCapacity());
                mVehicleModel.setText(data.getVehicleModel());
                mStateGroup.check(data.getVehicleStatus() == 1 ? R.id.select_state_1 :
                        R.id.select_state_2);
                mDriverName.setText(data.getDriverName());
                mPhone.setText(data.getDriverPhone());
                mDateOfPurchase.setText(data.getDateOfPurchase());
                mOilType.setText(data.getOilType());
                mMaintenanceInterval.setText(data.getMaintenanceInterval());
                mVehicleIdentity.setText(data.getVin());
                mEngineNo.setText(data.getEngineNo());
                mImei.setText(data.getImei());
                mSpeed.setText(data.getSpeedLimit());
                mFatigue.setText(data.getFatigueLimit());
                mRemark.setText(data.getRemark());
                // Server values are loaded into the image views and also stored as tags. On
                // submit, a tag starting with "http" is sent again as is, without another upload.
                String drivingLicense = data.getDrivingLicense();
                if (!TextUtils.isEmpty(drivingLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, drivingLicense);
                    mDriverLicense.setTag(drivingLicense);
                    mDriverLicenseDelete.setVisibility(View.VISIBLE);
                }
                String operatingLicense = data.getOperatingLicense();
                if (!TextUtils.isEmpty(operatingLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, operatingLicense);
                    mDriverOperatingLicense.setTag(operatingLicense);
                    mDriverOperatingLicenseDelete.setVisibility(View.VISIBLE);
                }
                // Rebuilds the other-photo list from the three server values, keeping their order
                // and skipping empty ones; e.g. pic1 and pic3 set with pic2 empty gives two
                // entries.
                OtherImageAdapter adapter = ((OtherImageAdapter) mOtherRecyclerView.getAdapter());
                if (adapter != null) {
                    String pic1 = data.getPic1();
                    String pic2 = data.getPic2();
                    String pic3 = data.getPic3();
                    java.util.List<PhotoInfo> photoList =
                            new java.util.ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic1);
                        photoList.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic2);
                        photoList.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic3);
                        photoList.add(photoInfo);
                    }
                    // A blank entry is added only while fewer than MAX_OTHER_IMG photos are
                    // filled: two photos give a list of three, three photos give no blank.
                    if (photoList.size() < MAX_OTHER_IMG) {
                        photoList.add(new PhotoInfo());
                    }
                    adapter.setNewData(photoList);
                }
            }
        } else {
            ToastUtil.error(this, response.getMessage());
        }
    }
}
