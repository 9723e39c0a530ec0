/*
 * Shows the scheduling report for the date range and report type chosen in FloatToolbarActivity.
 * requestData sends those values to getSchedulingReport. The response's last row holds the totals,
 * which fill the four counters in the header. The other rows go to the adapter, and resetAdapter
 * sets the counters back to "0".
 */
package com.obreren.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingReportReq;
import com.work.api.open.model.GetSchedulingReportResp;
import com.work.api.open.model.client.OpenSchedulingReport;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingReportAdapter;
import com.obreren.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度报表
 * */
public class SchedulingReportActivity extends FloatToolbarActivity<SchedulingReportAdapter> {


    /**
     * Header counters for the total, no driver, no notice and executed. onHeaderView assigns them,
     * and both resetAdapter and onResult use them.
     */
    private TextView mScheduling;
    private TextView mNoDriver;
    private TextView mNoNotice;
    private TextView mExecute;


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_scheduling_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetSchedulingReportReq req=new GetSchedulingReportReq();
        // Range and type come from the parent's current selection, so each change there sends a
        // new request.
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setReportType(getReportType());
        Cheoa.getSession().getSchedulingReport(req,this);

    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Zeroed together with the list, so stale totals are not shown while a new request is
        // pending.
        mScheduling.setText("0");
        mNoDriver.setText("0");
        mNoNotice.setText("0");
        mExecute.setText("0");
    }

    @Override
    protected View onHeaderView() {
        View header= LayoutInflater.from(this).inflate(R.layout.header_scheduling_report,getPullToRefreshBase(),false);
        mScheduling=header.findViewById(R.id.scheduling);
        mNoDriver=header.findViewById(R.id.no_driver);
        mNoNotice=header.findViewById(R.id.no_notice);
        mExecute=header.findViewById(R.id.executed);
        return header;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> temps=new ArrayList<>();
        // Four report choices, each with normal and selected icons, a label and a string code from
        // "1" to "4".
        temps.add(new MenuParam(R.mipmap.type_date_n,R.mipmap.type_date_s,R.string.label_expense_report_type_1,"1"));
        temps.add(new MenuParam(R.mipmap.type_driver_n,R.mipmap.type_driver_s,R.string.label_expense_report_type_2,"2"));
        temps.add(new MenuParam(R.mipmap.type_cheliang_n,R.mipmap.type_cheliang_s,R.string.label_expense_report_type_3,"3"));
        temps.add(new MenuParam(R.mipmap.type_kehu_n,R.mipmap.type_kehu_s,R.string.label_expense_report_type_4,"4"));
        return temps;
    }

    @Override
    protected SchedulingReportAdapter onAdapter() {
        return new SchedulingReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if(result.isSuccess()){
            if(result instanceof GetSchedulingReportResp){
                List<OpenSchedulingReport> tmps=((GetSchedulingReportResp) result).getData();
                // The last row is the totals row. It is removed from the list, shown in the
                // header, and not listed. For example, five rows give one header row and four list
                // rows. An empty list leaves the header as it was.
                if(tmps.size()>0){
                    OpenSchedulingReport tmp=tmps.remove(tmps.size()-1);
                    mNoDriver.setText(tmp.getNoDriver());
                    mNoNotice.setText(tmp.getNoNotice());
                    mExecute.setText(tmp.getExecuted());
                    mScheduling.setText(tmp.getTotal());
                }
                // Sets the rows left after removing the totals as the list.
                getAdapter().setNewData(tmps);
            }
        }else{
            ToastUtil.warning(this,result.getMessage());
        }
    }
}
