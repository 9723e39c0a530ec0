/*
 * Extends BaseReq with expense list filters: a date range and inOut, isSettled and keyword
 * strings, plus the paging ints offset and length.
 */
package com.work.api.open.model;

public class ListExpenseReq extends BaseReq {

    /**
     * length is the only field with a default and the only one with a getter. It has no setter, so
     * every request keeps 20, while offset starts at 0 until setOffset changes it.
     */
    private int length = 20;
    private String fromDate;
    private String inOut;
    private String isSettled;
    private String keyword;
    private int offset;
    private String toDate;

    public int getLength() {
        return length;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public void setIsSettled(String isSettled) {
        this.isSettled = isSettled;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
