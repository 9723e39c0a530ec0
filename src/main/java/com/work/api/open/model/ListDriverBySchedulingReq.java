/*
 * Extends BaseReq with a from and to range split into separate date and time strings. Each string
 * is set on its own, is never read back in this class, and is stored without any format check.
 */
package com.work.api.open.model;

public class ListDriverBySchedulingReq extends BaseReq {

    private String fromDate;
    private String fromTime;
    private String toDate;
    private String toTime;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
