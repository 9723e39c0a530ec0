/*
 * A transparent, non-dimmed, non-focusable bottom panel that shows one OpenVehicle's driver,
 * vehicle, speed, status and location, plus action buttons. Callers must call setActivity and
 * setOpenVehicle before showing it: the host activity launches the follow-up screens, shows the
 * progress indicator and receives every network result first. Sharing the location goes through a
 * nested EditorDialog, then a share-token request, then a share. The oil button toggles the status
 * through a ConfirmDialog and a request. Responses come back to onResult, which handles both
 * request kinds.
 */
package com.obreren.admin.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;
import com.obreren.admin.activity.RangeLngLatActivity;
import com.obreren.admin.activity.SchedulingTaskAddActivity;
import com.obreren.admin.factory.ShareWxFactory;
import com.obreren.admin.utils.DateUtil;

import java.util.Date;

public class MapVehicleInfoDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {

    private TextView mDriverName, mPhone, mVehicleInfo, mUpdateDate, mSpeed, mValidity, mStatus, mLocation;
    private Button mOil;
    /**
     * Created on the first share tap and reused afterwards; its confirm handler reads its own
     * value back through this field.
     */
    private EditorDialog mShareLocation;

    /**
     * Host activity: it is the launcher context for the task and range screens, shows progress,
     * and receives each result before this dialog handles it.
     */
    private BaseActivity mActivity;
    private OpenVehicle mOpenVehicle;

    @Override
    public void onInitView() {
        super.onInitView();

        mDriverName = findViewById(R.id.driver_name);
        mPhone = findViewById(R.id.driver_phone);
        mPhone.setOnClickListener(this);
        mVehicleInfo = findViewById(R.id.vehicle_info);
        mUpdateDate = findViewById(R.id.update_date);
        mSpeed = findViewById(R.id.speed);
        mValidity = findViewById(R.id.validate_date);
        mStatus = findViewById(R.id.status);
        mLocation = findViewById(R.id.location);
        mOil = findViewById(R.id.oil);

        MaterialMenuView closeMenu = findViewById(R.id.close);
        closeMenu.setState(MaterialMenuDrawable.IconState.X);
        closeMenu.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        findViewById(R.id.allot_task).setOnClickListener(this);
        findViewById(R.id.share_location).setOnClickListener(this);
        findViewById(R.id.range).setOnClickListener(this);
        mOil.setOnClickListener(this);
        setFlagNotFocusable();
        setBackgroundTransparent();
        updateOpenVehicleInfo();
    }

    /**
     * Refills every view from mOpenVehicle and returns early when no vehicle is set.
     * setOpenVehicle does not call this, so callers refresh a dialog that is already showing by
     * calling it themselves.
     */
    public void updateOpenVehicleInfo() {
        if (null == mOpenVehicle) return;

        mDriverName.setText(mOpenVehicle.getDriverName());
        String phone = mOpenVehicle.getDriverPhone();
        mPhone.setText(phone);

        // Joins the plate with the model, the formatted capacity and the name, using "-", and
        // skips any empty part. For example, plate "A1", no model, capacity "5" and name "Van"
        // give "A1-" plus the capacity text, then "-Van". The plate is appended even when empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mOpenVehicle.getPlateNo());
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleModel())) {
            stringBuilder.append("-").append(mOpenVehicle.getVehicleModel());
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleCap())) {
            stringBuilder.append("-").append(getDialogContext().getString(R.string.text_vehicle_cap, mOpenVehicle.getVehicleCap()));
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleName())) {
            stringBuilder.append("-").append(mOpenVehicle.getVehicleName());
        }
        mVehicleInfo.setText(stringBuilder.toString());
        // Each detail line formats a resource template with the value, then passes the full text,
        // the bare value and a colour to StringUtils.getTextHeight.
        mUpdateDate.setText(StringUtils.getTextHeight(getString(R.string.text_update_date_time, mOpenVehicle.getTime()), mOpenVehicle.getTime(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        mSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_vehicle_speed, mOpenVehicle.getSpeed()), mOpenVehicle.getSpeed(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        mValidity.setText(StringUtils.getTextHeight(getString(R.string.text_validity_date, mOpenVehicle.getValidity()), mOpenVehicle.getValidity(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));

        int statusCode = mOpenVehicle.getGpsStatus();
        // Elapsed time since the vehicle's last report; it is appended only to the default status
        // text and to status 3.
        String jetLag = DateUtil.getJetLag(DateUtil.getLongTime(mOpenVehicle.getTime()));
        // Default text for any code other than 1, 2 or 3, shown with the orange colour set in the
        // default branch.
        String status = getString(R.string.text_vehicle_status_4) + "(" + jetLag + ")";
        int colorResId;
        switch (statusCode) {
            // Code 2 gives status_2 with no elapsed time, in colour 40d4b6. Code 3 gives status_3
            // with elapsed time, in red ff5555. Code 1 gives status_1, in 333333.
            case 2:
                status = getString(R.string.text_vehicle_status_2);
                colorResId = R.color.color_40d4b6;
                break;
            case 3:
                status = getString(R.string.text_vehicle_status_3) + "(" + jetLag + ")";
                colorResId = R.color.color_ff5555;
                break;
            case 1:
                status = getString(R.string.text_vehicle_status_1);
                colorResId = R.color.color_333333;
                break;
            default:
                colorResId = R.color.color_ff9f42;
                break;
        }
        mStatus.setText(StringUtils.getTextHeight(getString(R.string.text_vehicle_status, status), status, ContextCompat.getColor(getDialogContext(), colorResId)));
        mLocation.setText(StringUtils.getTextHeight(getString(R.string.text_vehicle_location, mOpenVehicle.getAddress()), mOpenVehicle.getAddress(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));

        // The status variable is reused for the oil state; the button is hidden first and shown
        // only for oil status 1 or 2, each with its own label.
        statusCode = mOpenVehicle.getOilStatus();
        mOil.setVisibility(View.GONE);
        if (statusCode == 1) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_1);
        } else if (statusCode == 2) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_2);
        }
    }

    @Override
    public float onDimAmount() {
        return 0;
    }

    @Override
    public float widthRatio() {
        return 1.0F;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    public MapVehicleInfoDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Only stores the vehicle; the views change once onInitValue or updateOpenVehicleInfo runs.
     */
    public void setOpenVehicle(OpenVehicle mOpenVehicle) {
        this.mOpenVehicle = mOpenVehicle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.driver_phone:
                PhoneUtils.dial(getDialogContext(), mOpenVehicle.getDriverPhone());
                break;
            case R.id.allot_task:
                // Without a vehicle the click is ignored.
                if (null == mOpenVehicle) return;
                // Copies the vehicle and driver fields into an OpenDriver so the task screen opens
                // pre-filled for this vehicle.
                OpenDriver item = new OpenDriver();
                item.setId(mOpenVehicle.getDriverId());
                item.setVehicleId(mOpenVehicle.getVehicleId());
                item.setVehicleName(mOpenVehicle.getVehicleName());
                item.setVehicleModel(mOpenVehicle.getVehicleModel());
                item.setPlateNo(mOpenVehicle.getPlateNo());
                item.setDriverName(mOpenVehicle.getDriverName());
                item.setDriverPhone(mOpenVehicle.getDriverPhone());
                SchedulingTaskAddActivity.launcherAddTask(mActivity, item, null);
                break;
            case R.id.share_location:
                if (null == mShareLocation) {
                    mShareLocation = new EditorDialog()
                            .setTitleResId(R.string.text_map_share_location)
                            .setEditorHintResId(R.string.hint_map_share_location)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty entry shows a toast and keeps the editor open.
                                    String editor = mShareLocation.value();
                                    if (TextUtils.isEmpty(editor)) {
                                        ToastUtil.error(getDialogContext(), R.string.toast_map_share_location);
                                        return;
                                    }
                                    mShareLocation.dismiss();
                                    // The entry is read as a whole number of hours and turned into
                                    // an absolute expiry time. For example, 2 gives now + 2 ×
                                    // 3,600,000 = now + 7,200,000 ms.
                                    long expires = Long.parseLong(editor) * 60 * 60 * 1000 + System.currentTimeMillis();
                                    String dateTime = DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(expires));
                                    GetShareTokenReq shareTokenReq = new GetShareTokenReq();
                                    shareTokenReq.setEndTime(dateTime);
                                    shareTokenReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    // The dialog itself is the result listener, so the response
                                    // arrives in onResult below.
                                    Cheoa.getSession().getShareToken(shareTokenReq, MapVehicleInfoDialog.this);
                                }
                            });
                }
                // Shown under this dialog's child fragment manager, so it is tied to this dialog's
                // lifecycle.
                mShareLocation.show(getChildFragmentManager(), "share_location");
                break;
            case R.id.range:
                if (null != mOpenVehicle)
                    RangeLngLatActivity.launcherRangeLngLat(mActivity, mOpenVehicle.getVehicleId(), mOpenVehicle.getLat(), mOpenVehicle.getLng());
                break;
            case R.id.oil:
                // Confirming flips oil status 1 to 2 and 2 to 1; any other status opens nothing,
                // and the button is hidden then anyway.
                int statusCode = mOpenVehicle.getOilStatus();
                if (statusCode == 1) {
                    new ConfirmDialog()
                            .setContent(R.string.text_oil_1_confirm)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                                    setOilStatusReq.setStatus(2);
                                    setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    Cheoa.getSession().setOilStatus(setOilStatusReq, MapVehicleInfoDialog.this);
                                }
                            })
                            .show(getChildFragmentManager(), "oil");
                } else if (statusCode == 2) {
                    new ConfirmDialog()
                            .setContent(R.string.text_oil_2_confirm)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                                    setOilStatusReq.setStatus(1);
                                    setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    Cheoa.getSession().setOilStatus(setOilStatusReq, MapVehicleInfoDialog.this);
                                }
                            })
                            .show(getChildFragmentManager(), "oil");
                }
                break;
        }
    }

    public OpenVehicle getOpenVehicle() {
        return mOpenVehicle;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The activity gets every result first, whether it succeeded or failed.
        mActivity.onResult(request, response);
        if (response.isSuccess()) {
            // Share success is recognised by the response type. The end time is read back from the
            // original request, so the shared expiry matches what was sent.
            if (response instanceof GetShareTokenResp) {
                OpenShare shareToken = ((GetShareTokenResp) response).getData();
                GetShareTokenReq shareTokenReq = (GetShareTokenReq) request;
                ShareWxFactory
                        .getInstance(mActivity)
                        .shareVehicleLocation(shareToken, mOpenVehicle, shareTokenReq.getEndTime());
            } else if (request instanceof SetOilStatusReq) {
                ToastUtil.success(mActivity, R.string.toast_oil_success);
            }
        } else {
            // Any failed response, of either kind, shows the server's message.
            ToastUtil.error(mActivity, response.getMessage());
        }
    }
}
