/*
 * Searches scheduling tasks by keyword within a date range and lists the matches. Every edit
 * re-queries without the loading indicator, while the keyboard search action and a new range from
 * the calendar dialog re-query with it. An empty keyword clears the list without sending a
 * request. Tapping a row opens SchedulingTaskDetailActivity for result, and a returned
 * Constants.ReloadCode, or a successful grab or status response, runs the search again.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingTaskAdapter;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.utils.Constants;

import java.util.List;

/**
 * @desc : 任务搜索
 */
public class SchedulingTaskSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    private TextView mStartDate;
    private TextView mEndDate;
    private SchedulingTaskAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearch = findViewById(R.id.search);
        mStartDate = findViewById(R.id.s_date);
        mEndDate = findViewById(R.id.e_date);
        findViewById(R.id.select_date_layout).setOnClickListener(this);

        LinearLayout container = findViewById(R.id.container);
        View view = createRefreshRecyclerView();
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        // Created with no data; rows appear only from search results.
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);
        // Both ends of the range start at the single date the opener passes under this class's
        // simple name.
        String date = getIntent().getStringExtra(SchedulingTaskSearchActivity.class.getSimpleName());
        mStartDate.setText(date);
        mEndDate.setText(date);

        // Focus is requested from a posted runnable, so it runs after the current setup pass
        // instead of during it.
        mSearch.post(new Runnable() {
            @Override
            public void run() {
                mSearch.requestFocus();
            }
        });
    }

    /**
     * The list is cleared before the keyword check, so an empty or blank keyword leaves an empty
     * list and sends nothing. isLoading only decides whether the indicator shows.
     */
    private void requestData(boolean isLoading) {
        mAdapter.clear();
        String s = mSearch.getText().toString().trim();
        if (TextUtils.isEmpty(s)) return;
        ListSchedulingReq req = new ListSchedulingReq();
        req.setFromDate(mStartDate.getText().toString());
        req.setToDate(mEndDate.getText().toString());
        req.setLength(-1);
        req.setKeyword(mSearch.getText().toString().trim());
        if (isLoading)
            showProgressLoading(false, false);
        Cheoa.getSession().listScheduling(req, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date_layout:// 选择日期
                // The dialog and its listener are made on the first tap and reused afterwards.
                // Picking a range sets both date labels, searches with the indicator, hides the
                // keyboard and closes the dialog.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String startDate, String endDate) {
                            super.onSelectRangeDate(startDate, endDate);
                            mStartDate.setText(startDate);
                            mEndDate.setText(endDate);
                            requestData(true);
                            KeyboardUtils.hideSoftInput(mSearch);
                            mCalendar.dismiss();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }
    }

    private CalendarDialog mCalendar;

    @Override
    public boolean isPullDownLoad() {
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
        // Runs on every edit without the indicator, so each keystroke issues a new search with the
        // current range.
        requestData(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search here; returning false leaves the editor's default
        // handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestData(true);
            KeyboardUtils.hideSoftInput(mSearch);
        }
        return false;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListSchedulingResp) {
                List<OpenScheduling> data = ((ListSchedulingResp) response).getData();
                mAdapter.setNewData(data);
                setMore(false);
            } else if (request instanceof SetGrabingReq || request instanceof UpdateStatusReq) {// 通知抢单  回刷
                requestData(true);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling item = mAdapter.getItem(position);
        // The id is passed under the detail screen's simple name, which is the key that screen
        // reads first.
        if (item != null)
            startActivityForResult(new Intent(this, SchedulingTaskDetailActivity.class)
                    .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), item.getId()), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReloadCode from the detail screen means the task was changed or removed, so the search
        // runs again with the current keyword and range.
        if (resultCode == Constants.ReloadCode) {
            requestData(true);
        }
    }
}
