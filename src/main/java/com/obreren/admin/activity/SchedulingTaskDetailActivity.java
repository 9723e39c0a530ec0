/*
 * Shows one scheduling task in full and offers only the actions its current state allows. The task
 * id comes from the launching intent, and onInitValue fetches the task through Cheoa's session
 * with this activity as the callback. onResult fills every view from the returned OpenScheduling,
 * keeps it in mOpenScheduling for later actions, and rebuilds the overflow menu from the status
 * and grab values. Menu actions send status, grab or delete requests, or open other screens. Each
 * successful change, and any child screen returning Constants.ReloadCode, sets that result for the
 * caller and fetches the task again.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.PhoneUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingDriverVehicleAdapter;
import com.obreren.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

import java.util.List;

public class SchedulingTaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSchedulingType;
    private TextView mRouteName;
    private View mRouteLayout;
    private TextView mCustomerName;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mOrderType;
    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mMileage;
    private TextView mDriverMessage;
    private LinearLayout mCustomLayout;
    private RecyclerView mVehicleDriverView;
    private SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    private TextView mSettlementName;
    private TextView mJobFee;
    private TextView mDriverFee;
    private TextView mRemark;
    private TextView mSchedulingStatus;
    /**
     * Holds the title icon's popup menu. It is created in onCustomTitleRight and filled with items
     * in onResult.
     */
    private PopMenuHelper mMenu;
    /**
     * Task id, read once in onInitValue and reused by every reload.
     */
    private String mId;
    /**
     * Latest task loaded; null until the first successful detail response. The menu items and the
     * phone listener that read it are only added after it is set.
     */
    private OpenScheduling mOpenScheduling;
    private TextView mGrabStatus;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSchedulingType = findViewById(R.id.scheduling_type);
        mRouteName = findViewById(R.id.route_name);
        mRouteLayout = findViewById(R.id.route_layout);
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
        mMileage = findViewById(R.id.mileage);
        mDriverMessage = findViewById(R.id.driver_message);
        mCustomLayout = findViewById(R.id.custom_layout);
        mVehicleDriverView = findViewById(R.id.driver_vehicle_view);
        mSettlementName = findViewById(R.id.settlement_name);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mRemark = findViewById(R.id.remark);
        mSchedulingStatus = findViewById(R.id.scheduling_status);
        mGrabStatus = findViewById(R.id.grab_status);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the driver and vehicle rows arrive with the detail
        // response, and their delete buttons stay hidden on this screen.
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        mAddDriverVehicleAdapter.setShowDelete(false);
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);
        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());


        // The id is looked up first as an extra keyed by this class's simple name, which is how
        // the search screen passes it. Only when that extra is empty is the "id" query parameter
        // of the launching URI used; for example, a URI ending in ?id=12 gives "12".
        mId = getIntent().getStringExtra(SchedulingTaskDetailActivity.class.getSimpleName());
        if (TextUtils.isEmpty(mId)) {
            Uri data = getIntent().getData();
            if (data != null) {
                mId = data.getQueryParameter("id");
            }
        }
        showProgressLoading();
        requestData();
    }

    /**
     * Asks for the task by mId; the answer comes back in onResult as GetSchedulingFromIdResp.
     * Called on start, after a child screen reports a reload, and after a status or grab change
     * succeeds.
     */
    private void requestData() {
        GetSchedulingFromIdReq req = new GetSchedulingFromIdReq();
        req.setId(mId);
        Cheoa.getSession().getSchedulingFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView rightView) {
        // Builds the right-hand title icon. The popup menu is anchored to it, and a tap on it
        // reaches onRightClickListener.
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15.0F), SizeUtils.dp2px(this, 10.0F), 0, SizeUtils.dp2px(this, 10.0F));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);

        mMenu = new PopMenuHelper(imageView, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item id maps to one action. Actions that change data show a ConfirmDialog
                // first and send their request only from its confirm listener.
                switch (item.getItemId()) {
                    case R.id.close:// 销账
                        // Opened for result so that a ReloadCode coming back from the knock-off
                        // screen refreshes this task.
                        startActivityForResult(new Intent(SchedulingTaskDetailActivity.this, SchedulingKnockOffActivity.class)
                                .putExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName(), mOpenScheduling.getId()), 0);
                        break;
                    case R.id.complete:// 完成任务
                        new ConfirmDialog()
                                .setContent(R.string.text_scheduling_complete_content)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 64 is the status sent for completing the task; the
                                        // driver item's completion branch sends the same value.
                                        updateStatus(64);
                                    }
                                }).show(getSupportFragmentManager(), "complete");
                        break;
                    case R.id.customer_name:// 通知客户
                        new ConfirmDialog()
                                .setContent(R.string.text_scheduling_customer_content)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 32 is the status sent when the customer is notified.
                                        updateStatus(32);
                                    }
                                }).show(getSupportFragmentManager(), "customer");
                        break;
                    case R.id.delete:// 删除任务
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_scheduling)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A successful removal is handled in onResult, which sets
                                        // ReloadCode and closes this screen.
                                        RemoveSchedulingReq req = new RemoveSchedulingReq();
                                        req.setIds(mOpenScheduling.getId());
                                        showProgressLoading(false, false);
                                        Cheoa.getSession().removeScheduling(req, SchedulingTaskDetailActivity.this);
                                    }
                                }).show(getSupportFragmentManager(), "remove");
                        break;
                    case R.id.driver:// 通知司机
                        // When isGrab equals 1, the driver item opens the grab notice and sends
                        // SetGrabingReq. Any other grab value falls through to the status checks
                        // below.
                        if (mOpenScheduling.getIsGrab() == 1) {// 通知抢单
                            new ConfirmDialog()
                                    .setContent(R.string.text_scheduling_notice_grab_content)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SetGrabingReq req = new SetGrabingReq();
                                            req.setSchedulingId(mOpenScheduling.getId());
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().setGrabing(req, SchedulingTaskDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "grab");
                        } else {
                            // 管理员通知司机
                            int status = mOpenScheduling.getSchedulingStatus();
                            // (status & 2) == status holds only when status has no bit other than
                            // 2 set, so only for 0 or 2; in that case the driver is notified by
                            // sending status 4. For status 8, 8 & 2 is 0, but 8 & 0x38 is 8, so
                            // completion is offered instead.
                            if ((status & 2) == status) {
                                new ConfirmDialog()
                                        .setContent(R.string.text_scheduling_notice_driver_content)
                                        .setOnConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateStatus(4);
                                            }
                                        }).show(getSupportFragmentManager(), "driver");
                            } else if ((status & 0x38) == status) {
                                // 完成任务
                                new ConfirmDialog().setContent(R.string.text_scheduling_complete_content)
                                        .setOnConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateStatus(64);
                                            }
                                        }).show(getSupportFragmentManager(), "complete");
                            }
                        }
                        break;
                    case R.id.editor:// 编辑任务
                        startActivityForResult(new Intent(SchedulingTaskDetailActivity.this, SchedulingTaskAddActivity.class)
                                .putExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName(), mOpenScheduling.getId()), 0);
                        break;
                    case R.id.executed:// 执行历史
                        startActivity(new Intent(SchedulingTaskDetailActivity.this, SchedulingOperationsHistoryActivity.class)
                                .putExtra(SchedulingOperationsHistoryActivity.class.getSimpleName(), mOpenScheduling.getId()));
                        break;
                    case R.id.range:// 查看范围
                        // Opens the range map for this task, passing 0.0 for both coordinates.
                        RangeLngLatActivity.launcherRangeLngLat(SchedulingTaskDetailActivity.this, mOpenScheduling.getId(), 0.0, 0.0);
                        break;
                }
                return false;
            }
        });
        return imageView;
    }

    /**
     * Sends the given status for the current task's id. On success, onResult reloads the task and
     * sets ReloadCode for the caller.
     */
    private void updateStatus(int status) {
        UpdateStatusReq req = new UpdateStatusReq();
        req.setIds(mOpenScheduling.getId());
        req.setSchedulingStatus(status);
        showProgressLoading(false, false);
        Cheoa.getSession().updateStatus(req, this);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // mMenu stays null until onCustomTitleRight has run, so a tap before that does nothing.
        if (mMenu != null) {
            PopupMenu menu = mMenu.getMenu();
            menu.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_phone:// 联系方式
                // The phone listener is attached only in onResult, so mOpenScheduling is already
                // set when this runs.
                PhoneUtils.dial(this, mOpenScheduling.getContactsPhone());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child screen returning ReloadCode triggers a refresh.
        // The code is passed on so that the screen which opened this one reloads too.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            showProgressLoading(false, false);
            requestData();
        }
    }

    @Override
    public void onBackPressed() {
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failed response of any kind only shows its message as a warning; the views and the
        // menu stay as they were.
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();

                // 任务类型
                mRouteLayout.setVisibility(View.GONE);
                switch (mOpenScheduling.getSchedulingType()) {
                    case 1:
                        mSchedulingType.setText(R.string.text_scheduling_type_1);
                        mRouteLayout.setVisibility(View.VISIBLE);
                        mRouteName.setText(mOpenScheduling.getRouteName());
                        break;
                    case 2:
                        mSchedulingType.setText(R.string.text_scheduling_type_2);
                        break;
                    case 3:
                        mSchedulingType.setText(R.string.text_scheduling_type_3);
                        break;
                    case 4:
                        mSchedulingType.setText(R.string.text_scheduling_type_4);
                        break;
                    case 5:
                        mSchedulingType.setText(R.string.text_scheduling_type_5);
                        break;
                    default:
                        mSchedulingType.setText(R.string.text_scheduling_type_none);
                        break;
                }

                mCustomerName.setText(mOpenScheduling.getCustomerName());// 客户名称
                mContactsName.setText(mOpenScheduling.getContactsName());// 联系人
                mContactsPhone.setText(mOpenScheduling.getContactsPhone());
                // Set here, not in onInitView, so that a tap can only dial once mOpenScheduling
                // holds the phone number.
                mContactsPhone.setOnClickListener(this);
                mOrderType.setText(mOpenScheduling.getOrderType());// 类型名称

                mStartPoint.setText(mOpenScheduling.getStartStop());// 起点
                mEndPoint.setText(mOpenScheduling.getEndStop());// 终点
                mStartDate.setText(mOpenScheduling.getStartDate());// 开始日期
                mStartTime.setText(mOpenScheduling.getStartTime());// 开始时间
                mEndDate.setText(mOpenScheduling.getEndDate());// 结束日期
                mEndTime.setText(mOpenScheduling.getEndTime());// 结束时间

                mMileage.setText(mOpenScheduling.getMileage());// 公里数
                mDriverMessage.setText(mOpenScheduling.getDriverMessage());// 司机留言
                List<OpenCustomize> customizes = mOpenScheduling.getExtend().getCustomize();
                // Cleared before each fill so that a reload replaces the custom rows instead of
                // appending to them.
                mCustomLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                for (OpenCustomize customize : customizes) {
                    View view;
                    // Type 7 values are shown as an image. An empty value hides the image with
                    // INVISIBLE, which keeps its space, while a non-empty value is loaded and
                    // opens full screen on tap. All other types show the value as text.
                    if (customize.getType() == 7) {
                        view = inflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                        SimpleDraweeView imageView = view.findViewById(R.id.image);
                        String value = customize.getValue();
                        if (TextUtils.isEmpty(value)) {
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            ImageHelper.getInstance().loadImageWork(imageView, value);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImageActivity.launcherImageActivity(SchedulingTaskDetailActivity.this, value);
                                }
                            });
                        }
                    } else {
                        view = inflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                        TextView value = view.findViewById(R.id.value);
                        value.setText(customize.getValue());
                    }
                    TextView name = view.findViewById(R.id.name);
                    name.setText(customize.getName());
                    mCustomLayout.addView(view);
                }

                List<OpenDriver> sons = mOpenScheduling.getSons();  // 司机车辆
                // Replaces the adapter's rows with the task's drivers and vehicles.
                mAddDriverVehicleAdapter.setNewData(sons);

                mSettlementName.setText(mOpenScheduling.getSettlementName());// 结算方式
                mJobFee.setText(mOpenScheduling.getJobFee());// 作业费用
                mDriverFee.setText(mOpenScheduling.getDriverFee());// 司机费用
                mRemark.setText(mOpenScheduling.getRemark()); // 备注

                int status = mOpenScheduling.getSchedulingStatus();// 订单状态
                int grabStatus = mOpenScheduling.getIsGrab();// 抢单状态
                // The status label comes from SchedulingTaskAdapterDriverAdapter.getStatus. The
                // grab label is set only for values 1, 2, 4 and 8; any other value leaves the
                // previous text in place.
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(status));
                switch (grabStatus) {
                    case 2:// 不需要抢单
                        mGrabStatus.setText(R.string.text_scheduling_no_notice_grab);
                        break;
                    case 1:// 通知抢单
                        mGrabStatus.setText(R.string.text_scheduling_can_notice_grab);
                        break;
                    case 4:// 抢单中
                        mGrabStatus.setText(R.string.text_scheduling_grab_ing);
                        break;
                    case 8:// 已完成
                        mGrabStatus.setText(R.string.text_scheduling_grab_already);
                        break;
                }

                // Built on every successful load so that the items follow the newest status. Each
                // test (status & mask) == status passes when status has no bits outside the mask.
                // For status 16: 16 & 2 and 16 & 8 are 0, so there are no driver or customer
                // items; 16 & 0x38 and 16 & 0x3f are both 16, giving complete, edit and delete.
                // Status 128 passes only 0x3c0, giving delete, knock-off and range.
                PopupMenu menu = mMenu.createMenu(this);
                if ((status & 2) == status) {// 通知司机
                    menu.getMenu().add(0, R.id.driver, 0, R.string.text_scheduling_notice_driver);
                    menu.getMenu().add(0, R.id.complete, 0, R.string.text_scheduling_complete_task);
                }
                if ((status & 8) == status) {// 通知客户
                    menu.getMenu().add(0, R.id.customer_name, 0, R.string.text_scheduling_notice_customer);
                }
                if ((status & 0x38) == status) {
                    menu.getMenu().add(0, R.id.complete, 0, R.string.text_scheduling_complete_task);
                }
                if ((status & 0x3f) == status) {
                    menu.getMenu().add(0, R.id.editor, 0, R.string.text_scheduling_editor);
                    menu.getMenu().add(0, R.id.delete, 0, R.string.label_delete);
                }
                if ((status & 0x3c0) == status) {
                    menu.getMenu().add(0, R.id.delete, 0, R.string.label_delete);
                    menu.getMenu().add(0, R.id.close, 0, R.string.text_scheduling_knock_off);// 销账
                    menu.getMenu().add(0, R.id.range, 0, R.string.text_scheduling_viewing_path);// 查看范围
                }

                // The grab state adds one more driver item, labelled as the grab notice for value
                // 1 or as in progress for value 4. Its click is routed by the isGrab check in the
                // menu listener.
                if (grabStatus == 1)// 通知抢单
                    menu.getMenu().add(0, R.id.driver, 0, R.string.text_scheduling_notice_grab);
                else if (grabStatus == 4)
                    menu.getMenu().add(0, R.id.driver, 0, R.string.text_scheduling_grab_ing);

                // The history entry is added whatever the status.
                menu.getMenu().add(0, R.id.executed, 0, R.string.text_scheduling_history);

            } else if (request instanceof RemoveSchedulingReq) {
                // Removal and status changes are matched on the request, while the detail fetch is
                // matched on its response type. After a removal, ReloadCode tells the opener to
                // refresh its list before this screen closes.
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof UpdateStatusReq || request instanceof SetGrabingReq) {
                // 刷新数据
                setResult(Constants.ReloadCode);
                // Reloads in place so that the views and the menu show the new status; the
                // ReloadCode set just above makes the caller refresh as well.
                showProgressLoading(false, false);
                requestData();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

}
