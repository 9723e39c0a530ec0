/*
 * Shows a travel report for a date range and a report type chosen in the base screen's menu.
 * requestData sends the dates and type to the server; in the reply, the last element of the data
 * list is read as a summary that fills the four header figures, and the remaining elements become
 * the list rows. resetAdapter zeroes those figures, so the header fields set in onHeaderView must
 * exist before either it or onResult runs. The menu offers three groupings with type codes "1",
 * "2" and "3".
 */
package com.obreren.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.TravelReportAdapter;
import com.obreren.admin.model.MenuParam;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TravelReportActivity extends FloatToolbarActivity<TravelReportAdapter> {
    private TextView mTravel;
    private TextView mAvgSpeed;
    private TextView mTravelTime;
    private TextView mMaxSpeed;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_travel_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetTravelReportReq req = new GetTravelReportReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setReportType(getReportType());
        Cheoa.getSession().getTravelReport(req, this);
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> mParams = new ArrayList<>();
        // Each entry holds a normal and a selected icon, a label reused from the expense report
        // strings, and a type code.
        mParams.add(new MenuParam(R.mipmap.type_date_n, R.mipmap.type_date_s, R.string.label_expense_report_type_1, "1"));
        mParams.add(new MenuParam(R.mipmap.type_driver_n, R.mipmap.type_driver_s, R.string.label_expense_report_type_2, "2"));
        mParams.add(new MenuParam(R.mipmap.type_cheliang_n, R.mipmap.type_cheliang_s, R.string.label_expense_report_type_3, "3"));
        return mParams;
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();

        // Zeroes the header figures together with the list; this relies on onHeaderView having
        // already set these fields.
        mTravel.setText("0");
        mAvgSpeed.setText("0");
        mTravelTime.setText("0");
        mMaxSpeed.setText("0");
    }

    @Override
    protected View onHeaderView() {
        View header = LayoutInflater.from(this)
                .inflate(R.layout.header_travel_report, getPullToRefreshBase(), false);

        mTravel = (TextView) header.findViewById(R.id.travel);
        mAvgSpeed = (TextView) header.findViewById(R.id.avg_speed);
        mTravelTime = (TextView) header.findViewById(R.id.travel_time);
        mMaxSpeed = (TextView) header.findViewById(R.id.max_speed);

        return header;
    }

    @Override
    protected TravelReportAdapter onAdapter() {
        return new TravelReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetTravelReportResp) {
                List<OpenTravelReport> list = ((GetTravelReportResp) response).getData();
                // An empty list leaves the header figures unchanged and just empties the list
                // below.
                if (list.size() > 0) {

                    // Removing the last element takes the summary out of the rows; a reply of 4
                    // elements gives 3 rows plus the header summary.
                    OpenTravelReport summary = list.remove(list.size() - 1);

                    mAvgSpeed.setText(summary.getAvgSpeed());
                    // Travel time is multiplied by 1000 to get milliseconds, and the long literal
                    // keeps the product from overflowing int; 5400 becomes 5,400,000 ms.
                    mTravelTime.setText(DateUtil.formatHoursMinutesDuring(summary.getTravelTime() * 1000L));
                    mMaxSpeed.setText(summary.getMaxSpeed());
                    // Mileage is divided by 1000 and shown with two decimals, so 12340 becomes
                    // "12.34", with the decimal mark set by the default locale.
                    float travel = summary.getMileage() / 1000.f;
                    mTravel.setText(String.format(Locale.getDefault(), "%.2f", travel));
                }
                // The list passed on no longer contains the summary element.
                getAdapter().setNewData(list);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
