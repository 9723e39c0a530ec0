/*
 * Request model with fromDate, toDate and reportType Strings, set through setters only. The two
 * dates are not compared or parsed here, so their order is up to the caller.
 */
package com.work.api.open.model;

public class GetSchedulingReportReq extends BaseReq {

    private String fromDate;
    private String reportType;
    private String toDate;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
