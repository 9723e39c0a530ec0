/*
 * Extends BaseReq with scheduling list filters and paging. Every field is write-only except
 * fromDate, which also has a getter.
 */
package com.work.api.open.model;

public class ListSchedulingReq extends BaseReq {

    private String fromDate;
    private String keyword;
    /**
     * length and offset default to 0 with no fallback value, unlike the fixed 20 in
     * ListExpenseReq, so an unset length stays 0.
     */
    private int length;
    private int offset;
    private String schedulingStatus;
    private String toDate;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
