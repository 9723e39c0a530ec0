/*
 * Shows an income/expense report for a chosen date range and report type, on top of
 * FloatToolbarActivity, which supplies the dates, the type and the list adapter. requestData sends
 * those three values. onResult takes the last entry of the returned list as the summary row,
 * writes its profit and six totals into the header, and hands the remaining entries to the list
 * adapter. onHeaderView builds the header, and resetAdapter sets it back to zeros.
 */
package com.obreren.admin.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.client.OpenExpenseReport;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseReportAdapter;
import com.obreren.admin.adapter.ExpenseReportHeaderAdapter;
import com.obreren.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支报表
 */
public class ExpenseReportActivity extends FloatToolbarActivity<ExpenseReportAdapter> {

    /**
     * Profit figure in the header, set from the summary row.
     */
    private TextView mMoney;
    /**
     * Holds the six total cells; onHeaderView fixes their order and onResult writes them by index.
     */
    private ExpenseReportHeaderAdapter mHeaderAdapter;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_expense_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetExpenseReportReq req = new GetExpenseReportReq();
        // getStartDate, getEndDate and getReportType come from the base class.
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setReportType(getReportType());
        Cheoa.getSession().getExpenseReport(req, this);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        //重置头部数据
        for (MenuParam param : mHeaderAdapter.getData()) {
            // Only the values are reset, so the six labels set in onHeaderView stay.
            param.setValue("0.00");
        }
        mHeaderAdapter.notifyDataSetChanged();
        // The profit field resets to "0", while the six cells reset to "0.00".
        mMoney.setText("0");
    }

    @Override
    protected View onHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_expense_report, getPullToRefreshBase(), false);
        mMoney = header.findViewById(R.id.money);
        RecyclerView headerRecyclerView = header.findViewById(R.id.header_recycler_view);
        // Two columns, so the six cells form three rows: receivable beside payable, received
        // beside paid, uncollected beside unpaid.
        headerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        List<MenuParam> headerModel = new ArrayList<>();
        headerModel.add(new MenuParam(R.string.text_expense_total_in, "0.00"));
        headerModel.add(new MenuParam(R.string.text_expense_total_out, "0.00"));
        headerModel.add(new MenuParam(R.string.text_expense_total_already_in, "0.00"));
        headerModel.add(new MenuParam(R.string.text_expense_total_already_out, "0.00"));
        headerModel.add(new MenuParam(R.string.text_expense_total_not_in, "0.00"));
        headerModel.add(new MenuParam(R.string.text_expense_total_not_out, "0.00"));
        mHeaderAdapter = new ExpenseReportHeaderAdapter(headerModel);
        headerRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(SizeUtils.dp2px(this, 5)).build());
        headerRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(SizeUtils.dp2px(this, 10)).build());
        headerRecyclerView.setAdapter(mHeaderAdapter);
        return header;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> data = new ArrayList<>();
        // Five report type choices, each with two icon resources, a label and a value from "1" to
        // "5".
        data.add(new MenuParam(R.mipmap.type_date_n, R.mipmap.type_date_s, R.string.label_expense_report_type_1, "1"));
        data.add(new MenuParam(R.mipmap.type_driver_n, R.mipmap.type_driver_s, R.string.label_expense_report_type_2, "2"));
        data.add(new MenuParam(R.mipmap.type_cheliang_n, R.mipmap.type_cheliang_s, R.string.label_expense_report_type_3, "3"));
        data.add(new MenuParam(R.mipmap.type_kehu_n, R.mipmap.type_kehu_s, R.string.label_expense_report_type_4, "4"));
        data.add(new MenuParam(R.mipmap.type_leixing_n, R.mipmap.type_leixing_s, R.string.label_expense_report_type_5, "5"));
        return data;
    }

    @Override
    protected ExpenseReportAdapter onAdapter() {
        // Starts with no data; onResult fills it.
        return new ExpenseReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetExpenseReportResp) {
                List<OpenExpenseReport> data = ((GetExpenseReportResp) response).getData();
                // An empty list leaves the header as it was and gives the adapter an empty list.
                if (data.size() > 0) {
                    // The summary row is taken out of the list itself, so it never appears as a
                    // list item; with four entries, the fourth fills the header and the first
                    // three go to the adapter.
                    OpenExpenseReport profit = data.remove(data.size() - 1);
                    mMoney.setText(profit.getProfit());
                    //设置头部其他数据
                    List<MenuParam> params = mHeaderAdapter.getData();
                    for (int i = 0; i < params.size(); i++) {
                        MenuParam param = params.get(i);
                        // i follows the order set in onHeaderView: 0 and 1 are receivable and
                        // payable, 2 and 3 received and paid, 4 and 5 uncollected and unpaid.
                        switch (i) {
                            case 0://应收
                                param.setValue(profit.getReceivable());
                                break;
                            case 1://应付
                                param.setValue(profit.getPayable());
                                break;
                            case 2://已收
                                param.setValue(profit.getReceived());
                                break;
                            case 3://已付
                                param.setValue(profit.getPaid());
                                break;
                            case 4://未收
                                param.setValue(profit.getUncollected());
                                break;
                            case 5://未付
                                param.setValue(profit.getUnpaid());
                                break;
                        }
                    }
                    mHeaderAdapter.notifyDataSetChanged();
                }
                getAdapter().setNewData(data);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
