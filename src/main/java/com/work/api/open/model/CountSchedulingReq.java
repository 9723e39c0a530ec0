/*
 * Request model with date and schedulingStatus Strings, both set through setters only. Each stays
 * null unless its setter is called.
 */
package com.work.api.open.model;

public class CountSchedulingReq extends BaseReq {

    private String date;
    private String schedulingStatus;

    public void setDate(String date) {
        this.date = date;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }
}
