/*
 * Request model for a reminder, built with setters only. Dates and the period are free-form
 * Strings, and needSms is the one int field.
 */
package com.work.api.open.model;

public class AddRemindReq extends BaseReq {

    private String content;
    private String id;
    /**
     * Defaults to 0 when unset.
     */
    private int needSms;
    /**
     * This is not parsed or validated here; it is sent in whatever form the caller supplies.
     */
    private String nextDate;
    private String period;
    private String plateNo;
    private String remark;

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedSms(int needSms) {
        this.needSms = needSms;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
