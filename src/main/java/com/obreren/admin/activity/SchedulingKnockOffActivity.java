/*
 * Closes, or "knocks off", an existing scheduling task, reusing the form of
 * SchedulingTaskAddKnockOffActivity with extra route, mileage and status fields. On start,
 * requestDetail loads the task, and its GetSchedulingFromIdResp fills mOpenScheduling and those
 * fields. Saving checks the form, joins the driver and vehicle ids from the adapter, and sends a
 * CloseSchedulingReq. Its success returns Constants.ReloadCode and finishes.
 */
package com.obreren.admin.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingDriverVehicleAdapter;
import com.obreren.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.obreren.admin.utils.Constants;

import java.util.List;

/**
 * 销单
 * */
public class SchedulingKnockOffActivity extends SchedulingTaskAddKnockOffActivity {



    /**
     * Task loaded from the server. It stays null until the detail response arrives, and saving is
     * refused while it is null.
     */
    private OpenScheduling mOpenScheduling;


    private EditText mRouteName;
    private EditText mMileage;
    private EditText mSchedulingStatus;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mRouteName= (EditText) findViewById(R.id.route_name);
        mMileage = (EditText) findViewById(R.id.mileage);
        mSchedulingStatus=(EditText)findViewById(R.id.scheduling_status);

    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Shows loading first, because the form cannot be saved until requestDetail's response
        // fills mOpenScheduling.
        showProgressLoading();
        requestDetail();
    }

    @Override
    protected SchedulingDriverVehicleAdapter newAdapter() {
        SchedulingDriverVehicleAdapter addDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        // Hides the delete control, so the drivers on the task cannot be removed here.
        addDriverVehicleAdapter.setShowDelete(false);
        return addDriverVehicleAdapter;
    }

    @Override
    protected void addSaveTask(boolean startWork) {
        super.addSaveTask(startWork);
        // Blocks saving before the detail has loaded, since the request needs its id, order type,
        // contacts and scheduling type.
        if(mOpenScheduling==null){
            ToastUtil.error(this,R.string.toast_menu_editor_fail);
            return;
        }
        String startName = mStartPoint.getText().toString().trim();
        if (TextUtils.isEmpty(startName)) {
            // An empty start or end name shows that field's hint as the error message.
            ToastUtil.error(this, mStartPoint.getHint().toString());
            return;
        }
        String endName = mEndPoint.getText().toString().trim();
        if (TextUtils.isEmpty(endName)) {
            ToastUtil.error(this, mEndPoint.getHint().toString());
            return;
        }
        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();
        String driverMessage = mDriverMessage.getText().toString().trim();
        String extend=extendCustomize(startWork);
        // extendCustomize returns CUSTOMIZE_UPLOAD to say the request must not be sent now, so
        // saving stops here.
        if(CUSTOMIZE_UPLOAD.equals(extend))return;
        List<OpenDriver> drivers=mAddDriverVehicleAdapter.getData();
        StringBuilder driverId=new StringBuilder();
        StringBuilder vehicleId=new StringBuilder();
        for(OpenDriver item:drivers){
            vehicleId.append(item.getVehicleId()).append(",");
            String id=item.getId();
            // Falls back to getDriverId when a driver has no id.
            if(TextUtils.isEmpty(id))
                id=item.getDriverId();
            driverId.append(id).append(",");
        }
        String vid="";
        // Removes the trailing comma. For example, drivers with ids "a" and "b" give "a,b,", which
        // is sent as "a,b". With no drivers, the value stays "".
        if(vehicleId.length()>0){
            vid=vehicleId.substring(0,vehicleId.length()-1);
        }
        String did="";
        if(driverId.length()>0){
            did=driverId.substring(0,driverId.length()-1);
        }
        String jobFee=mJobFee.getText().toString();
        String driverFee = mDriverFee.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();

        CloseSchedulingReq req=new CloseSchedulingReq();
        req.setId(mOpenScheduling.getId());
        req.setOrderTypeId(mOpenScheduling.getOrderTypeId());
        req.setSettlementName(mSettlementName.getText().toString());
        req.setVehicleId(vid);
        req.setDriverId(did);
        req.setContactsId(mOpenScheduling.getContactsId());
        req.setStartName(startName);
        req.setStartDate(startDate);
        req.setStartTime(startTime);
        req.setEndName(endName);
        req.setEndDate(endDate);
        req.setEndTime(endTime);
        req.setMileage(mMileage.getText().toString().trim());
        req.setJobFee(jobFee);
        req.setDriverFee(driverFee);
        req.setDriverMessage(driverMessage);
        req.setRemark(remark);
        req.setSchedulingType(mOpenScheduling.getSchedulingType());
        req.setExtend(extend);

        showProgressLoading(false,false);
        Cheoa.getSession().closeScheduling(req,this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        // The detail response is matched by response type and the close by request type. A failed
        // result does nothing here beyond what the parent does.
        if (result.isSuccess()){
            if(result instanceof GetSchedulingFromIdResp){
                mOpenScheduling=((GetSchedulingFromIdResp) result).getData();
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(mOpenScheduling.getSchedulingStatus()));
                mRouteName.setText(mOpenScheduling.getRouteName());
                mMileage.setText(mOpenScheduling.getMileage());
            }else if(request instanceof  CloseSchedulingReq){
                // Tells the caller to reload its list.
                setResult(Constants.ReloadCode);
                finish();
            }
        }
    }

}
