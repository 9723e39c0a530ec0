/*
 * Shows a paged list of expense records under a header that holds a date range, in/out and settled
 * filters, a search field and income and outgoing totals. Each filter change clears the list and
 * totals and then calls requestData, which builds one ListExpenseReq from the header state, sends
 * the list request and, on the first page only, also asks for the totals. onResult matches each
 * reply against the newest request of its kind, so late replies to old filters are dropped. List
 * pages are appended and advance mOffset, and the totals reply fills the two number views.
 * Scrolling fades the action bar background from transparent to opaque.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ExpenseProfileResp;
import com.work.api.open.model.ListExpenseReq;
import com.work.api.open.model.ListExpenseResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseAdapter;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.dialog.ExpenseInOutDialog;
import com.obreren.admin.dialog.ExpenseSettledDialog;
import com.obreren.admin.inter.OnMenuParamCallbackListener;
import com.obreren.admin.model.MenuParam;
import com.obreren.admin.utils.Constants;
import com.obreren.admin.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class ExpenseActivity extends BaseActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener{

    //Object
    private CalendarDialog mCalendar;
    /**
     * Created lazily on first tap, so while it is null no in/out filter is sent with requests.
     */
    private ExpenseInOutDialog mExpenseInOut;
    private ExpenseSettledDialog mExpenseSettled;
    private ExpenseAdapter mAdapter;
    /**
     * Offset of the next page to fetch. Zero means the first page, which also triggers the totals
     * request.
     */
    private int mOffset = 0;
    /**
     * Newest list request and newest totals request. onResult compares replies with these by
     * reference.
     */
    private ListExpenseReq mRequest, mQuery;
    //View
    private EditText mSearch;
    private LinearLayout mActionbarLayout;
    /**
     * mAddNum and mSubtractNum carry their totals as Double tags, which updateInOut renders.
     */
    private TextView mAddNum, mSubtractNum, mSettledState, mInOutType,
            mEndDate, mStartDate;


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mActionbarLayout = findViewById(R.id.action_bar_layout);
        MaterialMenuView back = findViewById(R.id.back);
        back.setState(MaterialMenuDrawable.IconState.ARROW);
        back.setOnClickListener(this);
        findViewById(R.id.add_finance).setOnClickListener(this);
        FrameLayout contentView = findViewById(R.id.container);
        // Added at index 0, so it sits behind any children the container already has.
        contentView.addView(createRefreshRecyclerView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The parent is passed only for layout params and the view is not attached. The adapter
        // adds it as a header row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_expense, getPullToRefreshBase(), false);
        headerView.findViewById(R.id.date_layout).setOnClickListener(this);
        headerView.findViewById(R.id.expense_settled).setOnClickListener(this);
        headerView.findViewById(R.id.expense_in_out).setOnClickListener(this);
        mSearch = headerView.findViewById(R.id.search);
        mEndDate = headerView.findViewById(R.id.e_date);
        mStartDate = headerView.findViewById(R.id.s_date);
        mAddNum = headerView.findViewById(R.id.add_number);
        mSettledState = headerView.findViewById(R.id.settled_state);
        mInOutType = headerView.findViewById(R.id.in_out_type);
        mSubtractNum = headerView.findViewById(R.id.subtract_number);
        mAdapter = new ExpenseAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addHeaderView(headerView);
        RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstVisibleItem != null) {
                        // Approximates scroll distance by assuming equal row heights. With
                        // position 0 at top -40 this gives 40. With position 2 at height 300 and
                        // top -10 it gives 610, which is clamped to 255.
                        int scrollY = firstVisibleItemPosition * firstVisibleItem.getHeight() - firstVisibleItem.getTop();
                        if (scrollY > 255) {
                            scrollY = 255;
                        }
                        // mutate keeps the alpha change off other drawables that share the same
                        // resource state.
                        mActionbarLayout.getBackground().mutate().setAlpha(scrollY);
                    }
                }
            }
        });
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posted so the scroll runs on a later pass of the UI thread rather than
                    // inside the focus callback.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);
        // Tags must be Double because updateInOut unboxes them with a cast.
        mAddNum.setTag(0.00d);
        mSubtractNum.setTag(0.00d);
        //初始化当前时间、默认查询本月
        Calendar calendar = Calendar.getInstance();
        // The default range runs from day 1 of the current month to today. On the 17th, for
        // example, the start becomes the 1st of the same month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartDate.setText(DateUtil.getYYYY_MM_DD(calendar.getTimeInMillis()));
        mEndDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        showProgressLoading();
        requestData();
    }

    private void updateInOut() {
        // A tag that is not a Double would throw ClassCastException here.
        double addNumber = (double) mAddNum.getTag();
        double subtractNumber = (double) mSubtractNum.getTag();
        mAddNum.setText(String.valueOf(addNumber));
        // Outgoing is shown without its sign, so a total of -120.5 displays as 120.5.
        mSubtractNum.setText(String.valueOf(Math.abs(subtractNumber)));
    }

    private void requestData() {
        String startDate = mStartDate.getText().toString();
        String endDate = mEndDate.getText().toString();
        ListExpenseReq request = new ListExpenseReq();
        request.setFromDate(startDate);
        request.setToDate(endDate);
        // Both filters are sent only once their dialog has been opened at least once.
        if (mExpenseInOut != null) request.setInOut(mExpenseInOut.value());
        if (mExpenseSettled != null) request.setIsSettled(mExpenseSettled.value());
        String keyword = mSearch.getText().toString().trim();
        // A blank or whitespace-only keyword is left out of the request.
        if (!TextUtils.isEmpty(keyword)) request.setKeyword(keyword);
        request.setOffset(mOffset);
        // Stored before sending so onResult can recognise this request as the current one.
        mRequest = request;
        Cheoa.getSession().listExpense(request, this);
        // Totals are fetched only for the first page, and mQuery is updated in the same step.
        if (mOffset == 0) Cheoa.getSession().expenseProfile(mQuery = request, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        super.onPullUpToRefresh(base);
        // Uses the current mOffset, so this fetches the page after those already shown.
        requestData();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public boolean isShowTitleBar() {
        // The base title bar is hidden because this screen uses its own action bar layout.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_finance:
                // onActivityResult ignores the request code and reloads only when it receives
                // Constants.ReloadCode.
                startActivityForResult(new Intent(this, ExpenseAddActivity.class), 0);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.date_layout:
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String start, String end) {
                            // If either date is empty, the dialog stays open and an error toast
                            // names the missing end of the range.
                            if (TextUtils.isEmpty(start)) {
                                ToastUtil.error(ExpenseActivity.this, R.string.toast_select_s_date_empty);
                                return;
                            }
                            if (TextUtils.isEmpty(end)) {
                                ToastUtil.error(ExpenseActivity.this, R.string.toast_select_e_date_empty);
                                return;
                            }
                            mCalendar.dismiss();
                            mStartDate.setText(start);
                            mEndDate.setText(end);
                            // The reset sets mOffset to zero before requestData runs, so the
                            // totals are requested again.
                            resetAdapter();
                            showProgressLoading();
                            requestData();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.expense_in_out:
                if (mExpenseInOut == null) {
                    mExpenseInOut = new ExpenseInOutDialog();
                    mExpenseInOut.setMenuParamCallback(new OnMenuParamCallbackListener() {
                        @Override
                        public void onMenuClick(MenuParam menuParam) {
                            mInOutType.setText(menuParam.getTitle());
                            showProgressLoading();
                            // The dialog already holds the new choice, and requestData reads it
                            // through value().
                            resetAdapter();
                            requestData();
                            mExpenseInOut.dismiss();
                        }
                    });
                }
                mExpenseInOut.show(getSupportFragmentManager(), "inout");
                break;
            case R.id.expense_settled:
                if (mExpenseSettled == null) {
                    mExpenseSettled = new ExpenseSettledDialog();
                    mExpenseSettled.setMenuParamCallback(new OnMenuParamCallbackListener() {
                        @Override
                        public void onMenuClick(MenuParam menuParam) {
                            mSettledState.setText(menuParam.getTitle());
                            showProgressLoading();
                            resetAdapter();
                            requestData();
                            mExpenseSettled.dismiss();
                        }
                    });
                }
                mExpenseSettled.show(getSupportFragmentManager(), "settled");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the add screen or the detail screen can return this code to force a full reload.
        if (resultCode == Constants.ReloadCode) {
            showProgressLoading();
            resetAdapter();
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Totals replies are compared with mQuery and all others with mRequest. If the user types
        // "a" and then "ab", the reply for "a" no longer matches and is ignored.
        if (request != (response instanceof ExpenseProfileResp ? mQuery : mRequest)) return;
        if (response.isSuccess()) {
            if (response instanceof ListExpenseResp) {
                List<OpenExpense> mList = ((ListExpenseResp) response).getData();
                mAdapter.addData(mList);
                // An empty page turns off further loading.
                setMore(mList.size() != 0);
                // The offset grows by the requested page length, not by the number of rows
                // returned.
                mOffset += ((ListExpenseReq) request).getLength();
            } else if (response instanceof ExpenseProfileResp) {
                OpenExpense mProfile = ((ExpenseProfileResp) response).getData();
                mAddNum.setTag(mProfile.getIn());
                mSubtractNum.setTag(mProfile.getOut());
                updateInOut();
            }
        } else {
            // Any failed reply, whether for the list or the totals, shows the server message as a
            // warning.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-down is disabled. Refreshing happens through filter changes and the reload result
        // code instead.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Each text change clears the list and queries again with no progress indicator. The IME
        // search action does the same with one.
        resetAdapter();
        requestData();
    }

    private void resetAdapter() {
        // Clears the rows and zeroes both totals, so the screen never mixes old and new results.
        mAdapter.clear();
        mAddNum.setTag(0.00d);
        mSubtractNum.setTag(0.00d);
        mOffset = 0;
        updateInOut();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips positions with no expense item behind them.
        OpenExpense mExpanse = mAdapter.getItem(position);
        if (mExpanse != null) {
            Intent mIntent = new Intent(this, ExpenseDetailActivity.class);
            // The extra key is the detail activity's simple class name, and its value is the
            // expense id.
            mIntent.putExtra(ExpenseDetailActivity.class.getSimpleName(), mExpanse.getId());
            startActivityForResult(mIntent, 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resetAdapter();
            showProgressLoading();
            requestData();
            // Clearing focus ends editing. Returning false still lets the default editor handling
            // run.
            mSearch.clearFocus();
        }
        return false;
    }
}
