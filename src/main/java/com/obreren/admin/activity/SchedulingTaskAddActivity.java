/*
 * Creates a scheduling task, or edits one when the intent carries an id under the parent class's
 * simple name. On start it either asks for task detail (edit) or for the custom field list (new).
 * It then fills the date and driver passed by launcherAddTask. Clicks open pickers for customer,
 * contact, order type and driver/vehicle under the request codes above, and onActivityResult
 * copies each picker's returned object into the form. addSaveTask checks the required fields,
 * joins the chosen drivers and vehicles into comma-separated id lists, and sends an add or update
 * request. onResult then sets a reload result and either shows a dialog and scrolls to the top, or
 * finishes.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenOrderType;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingDriverVehicleAdapter;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.utils.Constants;

import java.util.List;

/**
 * 新增排班任务
 */
public class SchedulingTaskAddActivity extends SchedulingTaskAddKnockOffActivity
{

    /**
     * 选择客户
     */
    public static final int CUSTOMER_NAME = 0;

    /**
     * 选择联系人
     */
    public static final int CONTACTS_NAME = 1;

    /**
     * 工单类型
     */
    public static final int ORDER_TYPE = 2;

    /**
     * 选择司机车辆
     */
    public static final int SELECT_DRIVER_VEHICLE = 3;

    /**
     * 选择结算方
     */
    public static final int SETTLED_NAME = 4;

    /**
     * Used only by resetTask, to return the form to the top after a successful save that continues
     * adding.
     */
    private ScrollView mScrollView;
    /**
     * Created on the first successful save-and-add and reused for every later one.
     */
    private ConfirmDialog mConfirm;

    /**
     * Intent extra keys written by launcherAddTask and read back in schedulingAddTask.
     */
    private static final String DRIVER = "driver";
    private static final String DATE = "date";

    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();
        // Looked up after super.onInitView has run.
        mScrollView = findViewById(R.id.scroll_view);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        findViewById(R.id.select_customer_name).setOnClickListener(this);
        findViewById(R.id.select_contact_name).setOnClickListener(this);
        mOrderType.setOnClickListener(this);

        // schedulingAddTask runs right after onEditor sends its request, without waiting for the
        // response.
        onEditor();
        schedulingAddTask();
    }

    private void onEditor()
    {
        // A non-empty id under this key means edit mode. launcherAddTask never sets this key, so a
        // task opened through it always starts in add mode.
        String id = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id))
        {
            setTitleName(R.string.activity_schedulingtaskeditor);
            showProgressLoading();
            requestDetail();
        }
        else
        {
            // In add mode only the custom field list is fetched. Its ListCustomizeResp reaches
            // onResult, which passes the data to addCustomizeEditor.
            requestCustom();
        }
    }

    private void schedulingAddTask()
    {
        // Either extra may be missing. A null driver or an empty date leaves those fields
        // unchanged, and one date fills both the start and end date.
        OpenDriver driver = (OpenDriver) getIntent().getSerializableExtra(DRIVER);
        String date = getIntent().getStringExtra(DATE);
        if (!TextUtils.isEmpty(date))
        {
            mStartDate.setText(date);
            mEndDate.setText(date);
        }
        if (driver != null)
        {
            mAddDriverVehicleAdapter.addData(driver);
        }
    }

    private void requestCustom()
    {
        showProgressLoading(false, false);
        ListCustomizeReq req = new ListCustomizeReq();
        Cheoa.getSession().listCustomize(req, this);
    }

    @Override
    protected SchedulingDriverVehicleAdapter newAdapter()
    {
        // The footer holds the add-driver button. Its clicks come back to onClick as
        // add_driver_vehicle_layout.
        SchedulingDriverVehicleAdapter adapter = new SchedulingDriverVehicleAdapter(null);
        View footer = LayoutInflater.from(this)
                .inflate(R.layout.footer_scheduling_driver_vehicle, mVehicleDriverView, false);
        footer.findViewById(R.id.add_driver_vehicle_layout).setOnClickListener(this);
        adapter.addFooterView(footer);
        return adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The parent's click handling runs first. The switch below handles only these four ids and
        // ignores all others.
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.add_driver_vehicle_layout:
                // Sends the current start/end date, start/end time and order type text to the
                // driver picker. Its choice comes back to onActivityResult under
                // SELECT_DRIVER_VEHICLE.
                SchedulingDriverActivity.launcherScheduling(this, mStartDate.getText().toString(), mStartTime.getText().toString(),
                        mEndDate.getText().toString(), mEndTime.getText().toString(), mOrderType.getText().toString(), SELECT_DRIVER_VEHICLE);
                break;
            case R.id.select_customer_name:
                //选择客户
                CustomerActivity.launcherCustomerActivity(this, CUSTOMER_NAME);
                break;
            case R.id.select_contact_name:
                //选择联系人
                CustomerActivity.launcherContactActivity(this, CONTACTS_NAME, mCustomerName.getText().toString().trim());
                break;
            case R.id.order_type:
                startActivityForResult(new Intent(this, SchedulingOrderTypeActivity.class), ORDER_TYPE);
                break;
        }
    }

    @Override
    protected void addSaveTask(boolean isAddTask)
    {
        // The parent's save step runs before any of the checks below.
        super.addSaveTask(isAddTask);

        //客户名称
        String customerName = mCustomerName.getText().toString().trim();
        String contactsName = mContactsName.getText().toString().trim();
        // Each required field is checked in this order: contact name, phone, start point, end
        // point. The first empty one shows its own hint as the error and stops the save, so no
        // request is sent.
        if (TextUtils.isEmpty(contactsName))
        {
            ToastUtil.error(SchedulingTaskAddActivity.this, mContactsName.getHint().toString());
            return;
        }

        String contactsPhone = mContactsPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contactsPhone))
        {
            ToastUtil.error(SchedulingTaskAddActivity.this, mContactsPhone.getHint().toString());
            return;
        }

        // The tag holds the type id set in onActivityResult. With no type text the id is sent as
        // an empty string.
        String orderTypeId = "";
        if (!TextUtils.isEmpty(mOrderType.getText().toString()))
            orderTypeId = (String) mOrderType.getTag();

        //起点
        String startPoint = mStartPoint.getText().toString().trim();
        if (TextUtils.isEmpty(startPoint))
        {
            ToastUtil.error(SchedulingTaskAddActivity.this, mStartPoint.getHint().toString());
            return;
        }
        String endPoint = mEndPoint.getText().toString().trim();
        if (TextUtils.isEmpty(endPoint))
        {
            ToastUtil.error(SchedulingTaskAddActivity.this, mEndPoint.getHint().toString());
            return;
        }
        //任务开始和结束时间
        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();

        String driverMessage = mDriverMessage.getText().toString().trim();
        String extend = extendCustomize(isAddTask);
        // When extendCustomize returns the CUSTOMIZE_UPLOAD value, the save stops here with no
        // request. Any other value is sent as the extend field.
        if (CUSTOMIZE_UPLOAD.equals(extend))
        {
            return;
        }

        List<OpenDriver> driverList = mAddDriverVehicleAdapter.getData();
        StringBuilder vehicleBuilder = new StringBuilder();
        StringBuilder driverBuilder = new StringBuilder();
        // Vehicle and driver ids are appended together, so their positions match. The driver id
        // falls back to getDriverId when getId is empty. Example: A (vehicle 7, id 3) and B
        // (vehicle 9, no id, driverId 5) give "7,9," and "3,5,".
        for (OpenDriver driver :
                driverList)
        {
            vehicleBuilder.append(driver.getVehicleId()).append(",");
            String driverId = driver.getId();
            if (TextUtils.isEmpty(driverId))
            {
                driverId = driver.getDriverId();
            }
            driverBuilder.append(driverId).append(",");
        }
        String vehicleId = "";
        // Drops the trailing comma, so "7,9," becomes "7,9". With no drivers, both strings stay
        // empty.
        if (vehicleBuilder.length() > 0)
        {
            vehicleId = vehicleBuilder.substring(0, vehicleBuilder.length() - 1);
        }
        String driverId = "";
        if (driverBuilder.length() > 0)
        {
            driverId = driverBuilder.substring(0, driverBuilder.length() - 1);
        }

        String settlementName = mSettlementName.getText().toString().trim();
        String jobFee = mJobFee.getText().toString();
        String driverFee = mDriverFee.getText().toString().trim();

        String remark = mRemark.getText().toString().trim();

        AddSchedulingReq req = new AddSchedulingReq();
        req.setCustomerName(customerName);
        req.setContactsName(contactsName);
        req.setContactsPhone(contactsPhone);
        req.setOrderTypeId(orderTypeId);
        req.setStartName(startPoint);
        req.setEndName(endPoint);
        req.setStartDate(startDate);
        req.setStartTime(startTime);
        req.setEndDate(endDate);
        req.setEndTime(endTime);
        req.setDriverMessage(driverMessage);
        req.setExtend(extend);
        req.setDriverId(driverId);
        req.setVehicleId(vehicleId);
        req.setSettlementName(settlementName);
        req.setJobFee(jobFee);
        req.setDriverFee(driverFee);
        req.setRemark(remark);
        showProgressLoading(false, false);
        // Reads the same id extra as onEditor to choose add or update. isAddTask travels with the
        // request and comes back in onResult as position parameter 0.
        String id = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id))
        {
            Cheoa.getSession().addScheduling(req, this, isAddTask);
        }
        else
        {
            req.setId(id);
            Cheoa.getSession().updateScheduling(req, this, isAddTask);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data, for example when it is cancelled, leaves the form as it
        // was.
        if( data == null )
            return;

        if (requestCode == CUSTOMER_NAME)
        {
            OpenContacts contact = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mCustomerName.setText(contact.getCustomerName());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());

            //客户变更 清空下面的联系方式
            mContactsName.setText(null);
            mContactsPhone.setText(null);
        }

        // A chosen contact also replaces the customer name. It fills the settlement name only when
        // that field is empty, so a settlement already entered is kept.
        if (requestCode == CONTACTS_NAME)
        {
            OpenContacts contact = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContactsName.setText(contact.getContactsName());
            mContactsName.setSelection(mContactsName.getText().toString().length());
            mContactsPhone.setText(contact.getPhone());
            mContactsPhone.setSelection(mContactsPhone.getText().toString().length());
            mCustomerName.setText(contact.getCustomerName());
            String settleNameString = mSettlementName.getText().toString().trim();
            if (TextUtils.isEmpty(settleNameString))
            {
                mSettlementName.setText(contact.getCustomerName());
                mSettlementName.setSelection(mSettlementName.getText().toString().length());
            }
        }

        if (requestCode == ORDER_TYPE)
        {
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            mOrderType.setText(orderType.getTypeName());
            // addSaveTask later reads this tag as the order type id.
            mOrderType.setTag(orderType.getId());
        }

        if (requestCode == SELECT_DRIVER_VEHICLE)
        {
            OpenDriver selectDriver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
            List<OpenDriver> driverList = mAddDriverVehicleAdapter.getData();
            // Drivers are matched by getId. A driver already in the list shows an info message and
            // is not added again.
            for (OpenDriver driver : driverList)
            {
                if (selectDriver.getId().equals(driver.getId()))
                {
                    ToastUtil.info(this, R.string.text_select_scheduling_driver_already);
                    return;
                }
            }
            mAddDriverVehicleAdapter.addData(selectDriver);
        }

        // A chosen settlement party fills the customer name only when it is empty.
        if (requestCode == SETTLED_NAME)
        {
            OpenContacts contact = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettlementName.setText(contact.getCustomerName());
            mSettlementName.setSelection(mSettlementName.getText().toString().length());

            String cusName = mCustomerName.getText().toString().trim();
            if (TextUtils.isEmpty(cusName))
            {
                mCustomerName.setText(contact.getCustomerName());
                mCustomerName.setSelection(mCustomerName.getText().toString().length());
            }
        }
    }

    private void resetTask()
    {
        // Only scrolls to the top; the field values stay as they are.
        mScrollView.scrollTo(0, 0);
    }

    public static void launcherAddTask(BaseActivity activity, OpenDriver driver, String date)
    {
        Intent intent = new Intent(activity, SchedulingTaskAddActivity.class);
        intent.putExtra(DRIVER, driver);
        intent.putExtra(DATE, date);
        // Request code 0. The caller gets Constants.ReloadCode with the start date once a save
        // succeeds.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception
    {
        super.onResult(request, response);
        if (response.isSuccess())
        {
            // The custom field list is recognised by its response type, a save by its request
            // type. updateScheduling also takes an AddSchedulingReq, so both add and update
            // succeed through this branch.
            if (response instanceof ListCustomizeResp)
            {
                addCustomizeEditor(((ListCustomizeResp) response).getData());
            }
            else if (request instanceof AddSchedulingReq)
            {
                boolean isAddTask = (Boolean) response.getPositionParams(0);
                String startDate = mStartDate.getText().toString();
                // The reload result is set on both paths. A caller that stays open through several
                // save-and-add rounds gets the last start date when this screen closes.
                setResult(Constants.ReloadCode, new Intent().putExtra(SchedulingTaskAddActivity.class.getSimpleName(), startDate));
                if (isAddTask)
                {
                    if (mConfirm == null)
                    {
                        // Built once with the cancel button hidden, then shown again on each later
                        // save.
                        mConfirm = new ConfirmDialog().setContent(R.string.text_add_scheduling_success).setHiddenCancel(true);
                    }
                    mConfirm.show(getSupportFragmentManager(), "save");
                    resetTask();
                }
                else
                {
                    finish();
                }
            }
        }
    }
}
