/*
 * Lists the drivers available for one scheduling time window and returns the driver the user
 * picks, with a vehicle, to the screen that launched it. The window and the order type arrive as
 * intent extras. They are shown in a header above the search box and sent to
 * listDriverByScheduling. The loaded list is cached, so a non-empty search filters it in the
 * background without another request. Tapping a driver either opens SchedulingVehicleActivity or
 * asks whether to keep the driver's default vehicle. Both paths end in confirmSelectDriver, which
 * puts the driver in the result and finishes.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListDriverBySchedulingReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingDriverAdapter;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.task.SearchModelTask;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度司机
 * */
public class SchedulingDriverActivity extends StickyRecyclerActivity<OpenDriver,SchedulingDriverAdapter> {


    /**
     * Extra keys for the time window and order type. launcherScheduling writes them, the header
     * and the request read them, and they are passed on unchanged to SchedulingVehicleActivity.
     */
    public static final String S_DATE="s_date";
    public static final String S_TIME="s_time";
    public static final String E_DATE="e_date";
    public static final String E_TIME="e_time";
    public static final String ORDER_TYPE="orderType";

    /**
     * Full driver list from the last successful load. A search filters this list in memory, so it
     * stays null until the first response arrives.
     */
    private List<OpenDriver> mDrivers;

    /**
     * Request code for the vehicle picker, checked again in onActivityResult.
     */
    private static final int SELECT_VEHICLE=0;

    /**
     * Driver tapped last. onActivityResult fills in its vehicle fields, confirmSelectDriver
     * returns it, and it is saved across activity recreation.
     */
    private OpenDriver mSelectDriver;

    /**
     * The caller receives the chosen driver in its onActivityResult with the given requestCode,
     * under the extra keyed by this class's simple name.
     */
    public static void launcherScheduling(BaseActivity activity, String s_date, String s_time,
                                          String e_date, String e_time,String orderType,int requestCode){

        Intent intent=new Intent(activity,SchedulingDriverActivity.class);
        intent.putExtra(S_DATE,s_date);
        intent.putExtra(S_TIME,s_time);
        intent.putExtra(E_DATE,e_date);
        intent.putExtra(E_TIME,e_time);
        intent.putExtra(ORDER_TYPE,orderType);

        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        LinearLayout layout= (LinearLayout) findViewById(R.id.search_layout);

        // Inflated against the search layout with attachToRoot false, so the next line can insert
        // it explicitly at index 1, right after that layout's first child.
        View header=LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date,layout,false);

        TextView orderTypeView=header.findViewById(R.id.order_type);
        TextView sDateView=header.findViewById(R.id.s_date);
        TextView eDateView=header.findViewById(R.id.e_date);
        View conflict=header.findViewById(R.id.conflict_layout);
        conflict.setVisibility(View.VISIBLE);

        layout.addView(header,1,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));


        String s_date=getIntent().getStringExtra(S_DATE);
        String s_time=getIntent().getStringExtra(S_TIME);
        String e_date=getIntent().getStringExtra(E_DATE);
        String e_time=getIntent().getStringExtra(E_TIME);
        String orderType=getIntent().getStringExtra(ORDER_TYPE);

        // Start label is the formatted date, a space, then the start time.
        sDateView.setText(new StringBuilder().append(DateUtil.getMM_dd(s_date)).append(" ").append(s_time));

        StringBuilder appendText=new StringBuilder().append(DateUtil.getMM_dd(e_date));
        // End time is optional. If e_time is empty, the label shows only the formatted end date
        // with no trailing space.
        if(!TextUtils.isEmpty(e_time)){
            appendText.append(" ").append(e_time);
        }
        eDateView.setText(appendText);

        // An empty order type hides its label instead of showing a blank line.
        if(TextUtils.isEmpty(orderType))
            orderTypeView.setVisibility(View.GONE);
        else
            orderTypeView.setText(orderType);
    }

    @Override
    protected void requestListData(String search) {
        super.requestListData(search);

        // A non-empty key with a loaded cache is filtered locally and returns early. An empty key,
        // or no cache yet, falls through to a fresh server request.
        if(!TextUtils.isEmpty(search)){
            if(mDrivers!=null){
                new SearchModelTask<>(mDrivers,mAdapter,new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenDriver>(){
                    @Override
                    public List<OpenDriver> doInBackground(List<OpenDriver> lit, String key) {
                        List<OpenDriver> temps=new ArrayList<>();
                        for (OpenDriver driver:mDrivers){
                            // A driver matches when the key is contained, case-sensitively, in the
                            // name, the phone or a non-empty py value. For example, key "138"
                            // matches phone "13800000000".
                            if(driver.getDriverName().contains(key)||driver.getDriverPhone().contains(key)||
                                    (!TextUtils.isEmpty(driver.getPy())&&driver.getPy().contains(key))){
                                temps.add(driver);
                            }
                        }
                        return temps;
                    }

                    @Override
                    public void onPostExecute(BaseQuickAdapter<OpenDriver, BaseViewHolder> adapter, List<OpenDriver> lit) {
                        // Only the adapter gets the filtered list, so mDrivers still holds every
                        // driver for the next search.
                        setNewData(lit);
                    }
                }).execute(search);
                return;
            }
        }
        // Asks the server for drivers over the launch window: from date and time to date and time.
        ListDriverBySchedulingReq req=new ListDriverBySchedulingReq();
        req.setFromDate(getIntent().getStringExtra(S_DATE));
        req.setFromTime(getIntent().getStringExtra(S_TIME));
        req.setToDate(getIntent().getStringExtra(E_DATE));
        req.setToTime(getIntent().getStringExtra(E_TIME));
        Cheoa.getSession().listDriverByScheduling(req,this);
    }

    @Override
    protected SchedulingDriverAdapter getAdapter() {
        return new SchedulingDriverAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if(result.isSuccess()){
            if(result instanceof ListDriverResp){
                List<OpenDriver> temps=((ListDriverResp) result).getData();
                // A separate copy, so the cached full list is kept apart from the list handed to
                // the adapter.
                mDrivers=new ArrayList<>(temps);
                setNewData(temps);
                // The whole list comes in one response, so loading more is turned off.
                setMore(false);
            }
        }else{
            // On failure the server message is shown and the current list is left as it is.
            ToastUtil.warning(this,result.getMessage());
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    public View onCustomTitleRight(TextView toolbarTitleRight) {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        OpenDriver temp=mAdapter.getItem(position);
        if(temp!=null){
            mSelectDriver=temp;
            // A driver without a vehicle goes straight to the vehicle picker.
            if(TextUtils.isEmpty(temp.getVehicleId())){
                SchedulingVehicleActivity.launcherScheduling(this,
                        getIntent().getStringExtra(S_DATE),
                        getIntent().getStringExtra(S_TIME),
                        getIntent().getStringExtra(E_DATE),
                        getIntent().getStringExtra(E_TIME),
                        getIntent().getStringExtra(ORDER_TYPE),SELECT_VEHICLE);

            }else{
                // The driver already has a vehicle. Cancel opens the picker to choose another one,
                // and confirm returns the driver with the current vehicle.
                ConfirmDialog dialog=new ConfirmDialog();
                dialog.setCancelTextResId(R.string.label_select_driver_vehicle)
                        .setConfirmTextResId(R.string.text_remind_yes)
                        .setContent(R.string.text_select_scheduling_default_vehicle)
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchedulingVehicleActivity.launcherScheduling(SchedulingDriverActivity.this,
                                        getIntent().getStringExtra(S_DATE),
                                        getIntent().getStringExtra(S_TIME),
                                        getIntent().getStringExtra(E_DATE),
                                        getIntent().getStringExtra(E_TIME),
                                        getIntent().getStringExtra(ORDER_TYPE),SELECT_VEHICLE);
                            }
                        }).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSelectDriver();
                    }
                }).show(getSupportFragmentManager(),"select_vehicle");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the picked vehicle's id, model, plate and name onto the remembered driver before
        // returning it.
        if(requestCode==SELECT_VEHICLE&&data!=null){
            OpenVehicle vehicle= (OpenVehicle) data.getSerializableExtra(SchedulingVehicleActivity.class.getSimpleName());
            mSelectDriver.setVehicleId(vehicle.getId());
            mSelectDriver.setVehicleModel(vehicle.getVehicleModel());
            mSelectDriver.setPlateNo(vehicle.getPlateNo());
            mSelectDriver.setVehicleName(vehicle.getVehicleName());
            confirmSelectDriver();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the tapped driver across recreation, so a vehicle result that arrives afterwards
        // has a driver to attach to.
        outState.putSerializable(SchedulingDriverActivity.class.getSimpleName(), mSelectDriver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSelectDriver = (OpenDriver) savedInstanceState.getSerializable(SchedulingDriverActivity.class.getSimpleName());
    }

    /**
     * Returns mSelectDriver under this class's simple name with result code 0 and closes the
     * screen.
     */
    private void confirmSelectDriver(){
        Intent intent=new Intent();
        intent.putExtra(SchedulingDriverActivity.class.getSimpleName(),mSelectDriver);
        setResult(0,intent);
        finish();
    }

}
