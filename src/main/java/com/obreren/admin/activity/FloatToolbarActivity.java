/*
 * Abstract base for report screens whose title bar floats over a scrolling list and fades in as
 * the user scrolls. Subclasses supply the adapter, a header view and the report-type menu. The
 * base reads the start/end date and report-type views from that header and wires their clicks to a
 * calendar dialog and a menu dialog. Picking a date range or report type clears the adapter and
 * calls requestData, which subclasses override to load data. onInitView must run before
 * onInitValue, setTitleName or the date getters, because it creates the views those use.
 */
package com.obreren.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.dialog.ExpenseReportDialog;
import com.obreren.admin.inter.OnMenuParamCallbackListener;
import com.obreren.admin.model.MenuParam;

import java.util.Calendar;
import java.util.List;

/**
 * 悬浮头部
 */
public abstract class FloatToolbarActivity<T extends BaseQuickAdapter> extends BaseActivity implements View.OnClickListener {

    /**
     * The date and report-type views stay null when the subclass header lacks the date views,
     * because loadHeaderView returns early.
     */
    private TextView mEndDate;
    private TextView mStartDate;
    private T mAdapter;
    private TextView mReportType;
    /**
     * Created on first date-layout click and reused after that, so its listener is attached only
     * once.
     */
    private CalendarDialog mCalendar;
    /**
     * Only created in onInitValue when getMenuParam() returns non-null.
     */
    private ExpenseReportDialog mExpenseReport;
    private TextView mTitle;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        // Inserted at index 0 so the list is drawn beneath the floating action bar that the layout
        // places above it.
        container.addView(createRefreshRecyclerView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = onAdapter();
        View headerView = onHeaderView();
        loadHeaderView(headerView);
        // The header is added before the adapter is attached, so it is always the first list row.
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
        final LinearLayout mActionbarLayout = (LinearLayout) findViewById(R.id.action_bar_layout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstVisibleChildView != null) {
                        int itemHeight = firstVisibleChildView.getHeight();
                        // Estimates scroll offset as position times the height of the first
                        // visible row minus that row's top. At position 0 with top -120 this gives
                        // 120, so the bar background alpha becomes 120 of 255; at position 3 with
                        // 200px rows it is clamped to 255, fully opaque.
                        int mScrollY = (firstVisibleItemPosition) * itemHeight - firstVisibleChildView.getTop();
                        int alpha = mScrollY > 255 ? 255 : mScrollY;
                        // mutate() makes this drawable have its own state, so changing alpha does
                        // not also change other users of the same background resource.
                        mActionbarLayout.getBackground().mutate().setAlpha(alpha);
                    }
                }
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        MaterialMenuView back = (MaterialMenuView) findViewById(R.id.back);
        back.setState(MaterialMenuDrawable.IconState.ARROW);
        back.setOnClickListener(this);

    }


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        if (getMenuParam() != null) {
            mExpenseReport = new ExpenseReportDialog();
            mExpenseReport.setMenu(getMenuParam());
            mExpenseReport.setMenuParamCallback(new OnMenuParamCallbackListener() {
                @Override
                public void onMenuClick(MenuParam menu) {
                    mExpenseReport.dismiss();
                    // Shows the chosen type, then reloads from scratch: the adapter is cleared
                    // before requestData so old rows don't mix with the new report's rows.
                    mReportType.setText(menu.getTitle());
                    showProgressLoading();
                    resetAdapter();
                    requestData();
                }
            });
        }
        showProgressLoading();
        requestData();
        // Turns off load-more paging.
        setMore(false);
    }

    private void loadHeaderView(View headerView) {
        mEndDate = headerView.findViewById(R.id.e_date);
        mStartDate = headerView.findViewById(R.id.s_date);
        // Headers without date views get none of the date or report-type wiring, and mReportType
        // stays null.
        if (mEndDate == null || mStartDate == null) {
            return;
        }
        mReportType = headerView.findViewById(R.id.report_type);
        mReportType.setOnClickListener(this);
        headerView.findViewById(R.id.date_layout).setOnClickListener(this);
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added. On 5 March both fields become month
        // "03"; the start date is the 1st ("01") and the end date is today ("05").
        int month = ca.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? ("0" + month) : String.valueOf(month);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? ("0" + day) : String.valueOf(day);
        mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, monthStr, "01"));
        mEndDate.setText(getResources().getString(R.string.text_expense_report_date, year, monthStr, dayStr));
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-down refresh is off; data reloads only through the date and report-type pickers.
        return false;
    }

    @Override
    public boolean isShowTitleBar() {
        // The base title bar is hidden because the layout has its own floating bar, which is why
        // setTitleName writes to mTitle.
        return false;
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_float_tool_bar;
    }


    @Override
    public void setStatusBar() {
        // Makes the status bar translucent with alpha 0, so the content including the floating bar
        // shows through.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }


    protected abstract T onAdapter();

    protected abstract View onHeaderView();

    protected abstract List<MenuParam> getMenuParam();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_layout) {
            if (mCalendar == null) {
                mCalendar = CalendarDialog.newInstance(this);
                mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                    @Override
                    public void onSelectRangeDate(String startDate, String endDate) {
                        super.onSelectRangeDate(startDate, endDate);
                        // Both ends of the range are required; the dialog stays open with an error
                        // toast until start and end are both chosen.
                        if (TextUtils.isEmpty(startDate)) {
                            ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_s_date_empty);
                        } else if (TextUtils.isEmpty(endDate)) {
                            ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_e_date_empty);
                        } else {
                            // Clears the old rows, closes the dialog and shows the new range
                            // before requesting, so requestData reads the new dates through
                            // getStartDate and getEndDate.
                            resetAdapter();
                            mCalendar.dismiss();
                            mStartDate.setText(startDate);
                            mEndDate.setText(endDate);
                            showProgressLoading();
                            requestData();
                        }
                    }
                });
            }
            mCalendar.show(getSupportFragmentManager(), "calendar");
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.report_type) {
            // Clicks do nothing when no report menu was supplied.
            if (mExpenseReport != null)
                mExpenseReport.show(getSupportFragmentManager(), "report");
        }
    }

    protected void resetAdapter() {
        mAdapter.clear();
    }

    /**
     * Empty default; subclasses override it to load data for the current dates and report type.
     */
    protected void requestData() {

    }

    @Override
    public void setTitleName(int title) {
        mTitle.setText(title);
    }

    protected String getStartDate() {
        return mStartDate.getText().toString();
    }

    protected String getEndDate() {
        return mEndDate.getText().toString();
    }

    protected String getReportType() {
        // Depends on mExpenseReport, which exists only when getMenuParam returned a non-null list.
        return mExpenseReport.value();
    }

    public T getAdapter() {
        return mAdapter;
    }
}
