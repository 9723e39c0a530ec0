/*
 * Shows one day's scheduling records, filtered by a status picked from a dialog and grouped by
 * task, driver or vehicle through a radio group. Selecting a date tab, a status or a grouping,
 * pulling down, or returning from a reload calls restData. That method clears the list, shows
 * progress and requests both the records and the day's count. The selected tab's custom view tag
 * holds the date string that every request and screen hand-off reads. A list response is shown
 * only if it is the latest request and its date still matches the selected tab.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountSchedulingReq;
import com.work.api.open.model.CountSchedulingResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingTaskAdapter;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.dialog.ExpenseReportDialog;
import com.obreren.admin.inter.OnMenuParamCallbackListener;
import com.obreren.admin.model.MenuParam;
import com.obreren.admin.utils.Constants;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 派单任务
 */
public class SchedulingTaskActivity extends BaseActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Background of this header layout fades out as the list is pulled down.
     */
    private LinearLayout mSearchLayout;

    private SchedulingTaskAdapter mAdapter;
    private RadioGroup mSchedulingType;

    private TabLayout mTabLayout;
    private TextView mStatusValue;

    /**
     * Header label showing the count returned by countScheduling.
     */
    private TextView mCount;
    /**
     * Set once at init to the current time; onCreateTab compares tabs against it to label today,
     * and the calendar dialog is built with it.
     */
    private Calendar mCalendar;
    private String[] mWeeks;
    private CalendarDialog mSelectCalendar;
    private ExpenseReportDialog mSelectStatusDialog;
    /**
     * Most recent list request; onResult compares responses against it by identity so a slower,
     * older response cannot overwrite newer data.
     */
    private ListSchedulingReq mRequest;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSchedulingType = findViewById(R.id.scheduling_type_layout);

        // The list view is placed above the grouping radio group so the two do not overlap.
        RelativeLayout container = findViewById(R.id.container);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.scheduling_type_layout);
        container.addView(createRefreshRecyclerView(), layoutParams);

        // Inflated with the container only for layout parameters and not attached; it becomes the
        // adapter header, so search, tabs, status and count scroll with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_scheduling_task, container, false);
        mSearchLayout = headerView.findViewById(R.id.search_layout);

        mTabLayout = headerView.findViewById(R.id.tab_layout);
        mStatusValue = headerView.findViewById(R.id.scheduling_status_value);

        mCount = headerView.findViewById(R.id.task_count);

        headerView.findViewById(R.id.select_date).setOnClickListener(this);
        headerView.findViewById(R.id.search).setOnClickListener(this);

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSchedulingType.setOnCheckedChangeListener(this);
        mStatusValue.setOnClickListener(this);
        // mCalendar and mWeeks must be set before onSetTabDate at the end of this method, because
        // onCreateTab reads both.
        mCalendar = Calendar.getInstance();
        mWeeks = getResources().getStringArray(R.array.week_tab);
        onSetCount(0);
        List<MenuParam> params = new ArrayList<>();
        // Values are passed as strings; 127 equals the sum of the other seven values 1, 2, 4, 8,
        // 16, 32 and 64.
        params.add(new MenuParam(R.string.label_scheduling_status_127, "127"));

        params.add(new MenuParam(R.string.label_scheduling_status_1, "1"));

        params.add(new MenuParam(R.string.label_scheduling_status_2, "2"));
        params.add(new MenuParam(R.string.label_scheduling_status_4, "4"));
        params.add(new MenuParam(R.string.label_scheduling_status_8, "8"));

        params.add(new MenuParam(R.string.label_scheduling_status_32, "32"));
        params.add(new MenuParam(R.string.label_scheduling_status_16, "16"));

        params.add(new MenuParam(R.string.label_scheduling_status_64, "64"));

        mSelectStatusDialog
                = new ExpenseReportDialog()
                .setMenu(params)
                .setTitle(R.string.label_select_scheduling_status);

        mSelectStatusDialog.setMenuParamCallback(new OnMenuParamCallbackListener() {
            @Override
            public void onMenuClick(MenuParam param) {
                // Choosing a status updates the label and reloads; requestData reads the chosen
                // value back from the dialog.
                mSelectStatusDialog.dismiss();
                mStatusValue.setText(param.getTitle());
                restData();
            }
        });
        // Called last because the tab selection it posts triggers a load that reads the status
        // dialog built above.
        onSetTabDate(Calendar.getInstance());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        restData();
    }

    @Override
    public void onPullDownToRefreshing(float pullDownY, ILoadingLayout.State state) {
        super.onPullDownToRefreshing(pullDownY, state);

        // Pull distance is scaled to 0..255, so pullDownY 0.4 gives alpha 102 and a background
        // alpha of 153; the result is clamped at 255 and forced to 255 while refreshing, making
        // the background fully transparent.
        int alpha = (int) (pullDownY * 255);
        if (alpha > 255) {
            alpha = 255;
        }
        if (state == ILoadingLayout.State.REFRESHING) {
            alpha = 255;
        }
        // 隐藏
        mSearchLayout.getBackground().mutate().setAlpha(255 - alpha);
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        ImageView add = new ImageView(this);
        add.setImageResource(R.mipmap.nav_add);
        return add;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);

        startActivityForResult(new Intent(
                this, SchedulingTaskAddActivity.class), 0);
    }

    /**
     * Each branch builds a fresh request and stores it in mRequest before sending, so only that
     * object's response is accepted in onResult. The count is requested whatever the grouping,
     * including an unmatched type where no list request is sent.
     */
    private void requestData() {
        // 0: by task, 1: by driver, 2: by vehicle
        switch (mAdapter.getSchedulingItemType()) {
            case 0:
                Cheoa.getSession().listScheduling(mRequest = newScheduling(), this);
                break;
            case 1:
                Cheoa.getSession().listSchedulingByDriver(mRequest = newScheduling(), this);

                break;
            case 2:
                Cheoa.getSession().listSchedulingByVehicle(mRequest = newScheduling(), this);
                break;
        }

        requestCount();
    }

    /**
     * The count uses only the selected date and status, not the grouping.
     */
    private void requestCount() {
        CountSchedulingReq countSchedulingReq = new CountSchedulingReq();
        countSchedulingReq.setDate(getYmd());
        countSchedulingReq.setSchedulingStatus(mSelectStatusDialog.value());
        Cheoa.getSession().countScheduling(countSchedulingReq, this);
    }

    /**
     * From and to are both the selected tab's date, so one day is requested starting at offset 0.
     */
    private ListSchedulingReq newScheduling() {
        ListSchedulingReq req = new ListSchedulingReq();
        req.setOffset(0);
        req.setLength(-1);
        String ymd = getYmd();
        req.setFromDate(ymd);
        req.setToDate(ymd);
        req.setSchedulingStatus(mSelectStatusDialog.value());
        return req;
    }

    private void onSetCount(int count) {
        String content = getString(R.string.text_scheduling_task_count, count);
        mCount.setText(StringUtils.getTextHeight(
                content, String.valueOf(count), ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    /**
     * Builds five tabs from the day before the given date to three days after it, then selects
     * index 1, the given date. The passed calendar is advanced in place and ends three days later;
     * callers pass a fresh instance. The listener is removed while tabs are rebuilt and
     * re-attached in the posted runnable just before the select, so the reload comes from that
     * selection and not from the tabs being added.
     */
    private void onSetTabDate(Calendar calendar) {
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.removeAllTabs();

        calendar.add(Calendar.DATE, -1);
        mTabLayout.addTab(onCreateTab(calendar));

        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));

        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));

        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));

        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));

        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab != null) {
                    mTabLayout.addOnTabSelectedListener(SchedulingTaskActivity.this);
                    tab.select();
                }
            }
        });
    }

    /**
     * The tag set here is the date string that getYmd returns.
     */
    private TabLayout.Tab onCreateTab(Calendar calendar) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(R.layout.tab_date);
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView week = customView.findViewById(R.id.tab_week);
            TextView date = customView.findViewById(R.id.tab_day);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (mCalendar.get(Calendar.YEAR) == year
                    && mCalendar.get(Calendar.MONTH) == month
                    && mCalendar.get(Calendar.DAY_OF_MONTH) == day) {
                week.setText(R.string.today);
            } else {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK starts at 1, so the array index is one lower.
                week.setText(mWeeks[dayOfWeek - 1]);
            }
            // Calendar months are 0-based: March is 2, becomes 3 and is shown padded as "03"; the
            // tag also receives this 1-based month.
            month += 1;
            date.setText(getString(R.string.text_mm_dd, month < 10 ? "0" + month : String.valueOf(month), day < 10 ? "0" + day : String.valueOf(day)));
            customView.setTag(DateUtil.getYYYMMDDForStr(year, month, day));
        }
        return tab;
    }

    /**
     * Returns null when no tab is selected or the tab has no custom view.
     */
    private String getYmd() {
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            return (String) tab.getCustomView().getTag();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scheduling_status_value:
                mSelectStatusDialog.show(getSupportFragmentManager(), "status");
                break;
            case R.id.search:
                startActivity(new Intent(this, SchedulingTaskSearchActivity.class)
                        .putExtra(SchedulingTaskSearchActivity.class.getSimpleName(), getYmd()));

                break;
            case R.id.select_date:
                // The dialog is created once; its listener rebuilds the tabs around the picked
                // date, and that rebuild reloads the data.
                if (mSelectCalendar == null) {
                    mSelectCalendar = CalendarDialog.newInstance(this, false).setMoveCalendar(mCalendar);
                    mSelectCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mSelectCalendar.dismiss();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day);
                            onSetTabDate(calendar);
                        }
                    });
                }
                // Each time the dialog opens, it is preset to the currently selected tab's date.
                String ymd = getYmd();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.getLongTime(ymd));
                mSelectCalendar.setSelectDay(calendar);
                mSelectCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }
    }

    /**
     * The adapter is cleared before the request, so the old day's rows are not visible while
     * loading.
     */
    private void restData() {
        mAdapter.clear();
        showProgressLoading(false, false);
        requestData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        restData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.scheduling_task:
                mAdapter.setSchedulingItemType(0);
                break;
            case R.id.scheduling_driver:
                mAdapter.setSchedulingItemType(1);
                break;
            case R.id.scheduling_vehicle:
                mAdapter.setSchedulingItemType(2);
                break;
        }
        restData();
    }

    private void setData(List<OpenScheduling> schedulingList) {
        mAdapter.setNewData(schedulingList);
        // The whole day is requested in one call starting at offset 0, and setMore is given false.
        setMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying a non-empty date rebuilds the tabs around that date, and the tab
        // rebuild itself reloads. A result without data reloads the current day. Data with an
        // empty date does nothing.
        if (resultCode == Constants.ReloadCode) {
            if (data != null) {
                String ymd = data.getStringExtra(SchedulingTaskAddActivity.class.getSimpleName());
                if (!TextUtils.isEmpty(ymd)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.getLongTime(ymd));
                    onSetTabDate(calendar);
                }
            } else {
                restData();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling scheduling = mAdapter.getItem(position);
        // Only the by-task grouping opens the detail screen, passing the record id; driver and
        // vehicle rows do nothing on click.
        if (scheduling != null && mAdapter.getSchedulingItemType() == 0) {
            startActivityForResult(new Intent(this, SchedulingTaskDetailActivity.class)
                    .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), scheduling.getId()), 0);
        }
    }


    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListSchedulingResp) {
                ListSchedulingReq listSchedulingReq = (ListSchedulingReq) request;
                String fromDate = listSchedulingReq.getFromDate();
                // Ignores a list response whose date no longer matches the selected tab or that is
                // not the latest request.
                if (fromDate.equals(getYmd()) && request == mRequest) {
                    setData(((ListSchedulingResp) response).getData());
                    mAdapter.setDate(fromDate);
                }
            } else if (request instanceof SetGrabingReq
                    || request instanceof UpdateStatusReq) {
                restData();
            } else if (response instanceof CountSchedulingResp) {
                onSetCount(((CountSchedulingResp) response).getData());
            }
        } else {
            // Any failed response shows its message as a warning.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // 指定跳转
        MainActivity.launcherNeedMainActivity(this);

        super.onBackPressed();
    }
}
