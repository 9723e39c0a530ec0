/*
 * Displays one vehicle's record, fetched by id, and offers edit and delete from a popup menu in
 * the title bar. onInitValue sets up the horizontal photo list and calls requestData. requestData
 * reads the id from the launching intent and asks the session for the vehicle. The answer arrives
 * in onResult, which stores it in mOpenVehicle and fills the views. The menu acts only once
 * mOpenVehicle is set. Editing opens the add screen for a result, and a ReloadCode result is
 * passed back to this screen's caller before the vehicle is fetched again. A successful delete
 * sets ReloadCode and closes the screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.adapter.DetailImageAdapter;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VehicleDetailActivity extends BaseActivity{

    /**
     * Created on the first tap of the title's right view and reused for later taps.
     */
    private PopMenuHelper mMenu;
    private TextView mPlateNo;
    private TextView mVehicleName;
    private TextView mTypeGroup;
    private TextView mVehicleCapacity;
    private TextView mVehicleModel;
    private TextView mStateGroup;
    private TextView mDriverName;
    private TextView mPhone;
    private TextView mDateOfPurchase;
    private TextView mOilType;
    private TextView mMaintenanceInterval;
    private TextView mVehicleIdentity;
    private TextView mEngineNo;
    private TextView mImei;
    private TextView mSpeed;
    private TextView mFatigue;
    private SimpleDraweeView mDriverLicense;
    private View mDriverLicenseLayout;
    private SimpleDraweeView mDriverOperatingLicense;
    private View mDriverOperatingLicenseLayout;
    private RecyclerView mOtherRecyclerView;
    private View mOtherLayout;
    private TextView mRemark;
    /**
     * The vehicle from the latest successful fetch. It is null until then, and the menu refuses to
     * act while it is null.
     */
    private OpenVehicle mOpenVehicle;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = findViewById(R.id.plate_no);
        mVehicleName = findViewById(R.id.vehicle_name);
        mTypeGroup = findViewById(R.id.vehicle_type);
        mVehicleModel = findViewById(R.id.vehicle_model);
        mVehicleCapacity = findViewById(R.id.vehicle_capacity);
        mStateGroup = findViewById(R.id.vehicle_state);
        mDriverName = findViewById(R.id.driver_name);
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
        mDriverLicenseLayout = findViewById(R.id.driving_license_layout);
        mDriverOperatingLicense = findViewById(R.id.driving_operating_license);
        mDriverOperatingLicenseLayout = findViewById(R.id.driving_operating_license_layout);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mOtherLayout = findViewById(R.id.other_layout);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Extra photos scroll sideways. The transparent dp_10 divider only adds spacing between
        // them.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());

        // The fetch starts only after onInitView has bound the views, because onResult writes
        // straight into them.
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        // The padding is 15dp on the left and 10dp on top and bottom, with none on the right, so
        // the icon sits against the title bar's edge.
        ImageView right = new ImageView(this);
        right.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f), 0, SizeUtils.dp2px(this, 10f));
        right.setImageResource(R.mipmap.nav_caozuo_more);
        return right;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The listener reads mOpenVehicle when an item is tapped, not when the menu is built, so a
        // single menu instance keeps working after a reload.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Until the first fetch succeeds there is no id to edit or delete. The toast
                    // explains this and the item does nothing.
                    if (mOpenVehicle == null) {
                        ToastUtil.error(VehicleDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // The id is captured here, so the confirm listener below deletes the vehicle
                    // that was shown when the item was tapped.
                    final String id = mOpenVehicle.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            // The edit screen receives the id under VehicleAddActivity's simple
                            // name. The request code 0 is never checked, because onActivityResult
                            // looks only at resultCode.
                            startActivityForResult(new Intent(VehicleDetailActivity.this, VehicleAddActivity.class)
                                    .putExtra(VehicleAddActivity.class.getSimpleName(), id), 0);
                            break;
                        case R.id.delete:
                            // Deleting needs confirmation. The confirm handler shows the loader
                            // and sends the remove request, whose answer comes back to onResult
                            // identified by its RemoveVehiclesReq request.
                            new ConfirmDialog().setContent(R.string.text_delete_vehicle)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveVehiclesReq req = new RemoveVehiclesReq();
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeVehicle(req, VehicleDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Returns false for every item, including ids matched by neither case.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    private void requestData() {
        GetVehicleFromIdReq req = new GetVehicleFromIdReq();
        // The id is read from the extra keyed by this class's simple name, so callers must use
        // that key. A missing extra sends a null id.
        req.setId(getIntent().getStringExtra(VehicleDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getVehicleFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying ReloadCode means the vehicle changed. The code is forwarded so the
        // screen that opened this one also reloads, and then this screen refetches.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        // A failure of either the fetch or the delete shows the server's message as a warning and
        // leaves the views as they were.
        if (responseWork.isSuccess()) {
            // The fetch is recognised by its response type and the delete by its request type.
            if (responseWork instanceof GetVehicleFromIdResp) {
                mOpenVehicle = ((GetVehicleFromIdResp) responseWork).getData();
                mPlateNo.setText(mOpenVehicle.getPlateNo());
                mVehicleName.setText(mOpenVehicle.getVehicleName());
                // Type 1 shows the first label, and any other value, including 0, shows the
                // second. The status line below follows the same rule.
                mTypeGroup.setText(mOpenVehicle.getVehicleType() == 1 ? R.string.label_vehicle_type_1 : R.string.label_vehicle_type_2);
                mVehicleCapacity.setText(mOpenVehicle.getCapacity());
                mVehicleModel.setText(mOpenVehicle.getVehicleModel());
                mStateGroup.setText(mOpenVehicle.getVehicleStatus() == 1 ? R.string.label_vehicle_state_1 : R.string.label_vehicle_state_2);
                mDriverName.setText(mOpenVehicle.getDriverName());
                mPhone.setText(mOpenVehicle.getDriverPhone());
                mDateOfPurchase.setText(mOpenVehicle.getDateOfPurchase());
                mOilType.setText(mOpenVehicle.getOilType());
                mMaintenanceInterval.setText(mOpenVehicle.getMaintenanceInterval());
                mVehicleIdentity.setText(mOpenVehicle.getVin());
                mEngineNo.setText(mOpenVehicle.getEngineNo());
                mImei.setText(mOpenVehicle.getImei());
                mSpeed.setText(mOpenVehicle.getSpeedLimit());
                mFatigue.setText(mOpenVehicle.getFatigueLimit());

                String licenseUrl = mOpenVehicle.getDrivingLicense();
                // An empty or null URL hides the whole license row. Otherwise the URL is stored as
                // the view's tag, so the shared click listener can open the full image.
                if (TextUtils.isEmpty(licenseUrl)) {
                    mDriverLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverLicenseLayout.setVisibility(View.VISIBLE);
                    mDriverLicense.setTag(licenseUrl);
                    mDriverLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, licenseUrl);
                }

                String operatingUrl = mOpenVehicle.getOperatingLicense();
                if (TextUtils.isEmpty(operatingUrl)) {
                    mDriverOperatingLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverOperatingLicenseLayout.setVisibility(View.VISIBLE);
                    mDriverOperatingLicense.setTag(operatingUrl);
                    mDriverOperatingLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, operatingUrl);
                }

                String pics1 = mOpenVehicle.getPic1();
                String pics2 = mOpenVehicle.getPic2();
                String pics3 = mOpenVehicle.getPic3();
                // Up to three photo URLs are collected in order, skipping empty ones. For example,
                // if pic1 is empty and pic2 and pic3 are set, the list is [pic2, pic3] and the row
                // is shown. A fresh adapter replaces the old one on each load.
                List<String> picList = new ArrayList<>();
                if (!TextUtils.isEmpty(pics1)) picList.add(pics1);
                if (!TextUtils.isEmpty(pics2)) picList.add(pics2);
                if (!TextUtils.isEmpty(pics3)) picList.add(pics3);
                if (picList.size() > 0) {
                    mOtherLayout.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(picList);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mOtherLayout.setVisibility(View.GONE);
                }

                mRemark.setText(mOpenVehicle.getRemark());
            } else if (requestWork instanceof RemoveVehiclesReq) {
                // The result is set before finish so the caller sees ReloadCode and can refresh
                // its list.
                setResult(Constants.ReloadCode);
                finish();
                ToastUtil.success(this, responseWork.getMessage());
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    /**
     * Shared by both license images. It casts the tag set in onResult to the image URL and opens
     * it full screen.
     */
    private View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String) view.getTag();
            ImageActivity.launcherImageActivity(VehicleDetailActivity.this, url);
        }
    };
}
