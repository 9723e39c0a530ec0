/*
 * Holds one reminder entry with id, name, content, plateNo, remark, period and nextDate strings
 * and an int needSms, all read-only.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenRemind extends ClientModel {

    private String content;
    private String id;
    private String name;
    /**
     * needSms is an int, so an absent value reads 0.
     */
    private int needSms;
    /**
     * nextDate and period are separate strings; the class does not compute the next date from the
     * period.
     */
    private String nextDate;
    private String period;
    private String plateNo;
    private String remark;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNeedSms() {
        return needSms;
    }

    public String getNextDate() {
        return nextDate;
    }

    public String getPeriod() {
        return period;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getRemark() {
        return remark;
    }
}
