/*
 * Holds one scheduling record with contact, customer, fee, date, stop, status and order type
 * fields, all read through getters and assigned by nothing in the class. It also nests other
 * models: extend carries an OpenExtend with OpenCustomize items, and sons carries OpenDriver
 * entries, which may themselves hold OpenScheduling lists.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

public class OpenScheduling extends ClientModel {

    /**
     * contactsId, contactsName and contactsPhone copy contact details into the record instead of
     * embedding an OpenContacts.
     */
    private String contactsId;
    private String contactsName;
    private String contactsPhone;
    private String createName;
    private String customerName;
    /**
     * driverFee, jobFee and mileage are strings, so the caller must parse them before doing
     * arithmetic.
     */
    private String driverFee;
    private String driverMessage;
    /**
     * Start and end are each split into a date, a time and a stop string, and no check here keeps
     * the end after the start.
     */
    private String endDate;
    private String endStop;
    private String endTime;
    /**
     * extend may be null, so reaching custom items through getExtend and then getCustomize needs a
     * null check first.
     */
    private OpenExtend extend;
    private String gmtCreated;
    private String id;
    /**
     * isConflict and isGrab are ints that read 0 when absent.
     */
    private int isConflict;
    private int isGrab;
    private String jobFee;
    private String mileage;
    private String orderType;
    private String orderTypeId;
    private String remark;
    private String routeName;
    /**
     * schedulingStatus is an int here, as in UpdateStatusReq, while ListSchedulingReq filters by a
     * string schedulingStatus.
     */
    private int schedulingStatus;
    private int schedulingType;
    private String settlementName;
    /**
     * getSons returns the stored list itself without copying, so edits made through it change this
     * record.
     */
    private List<OpenDriver> sons;
    private String startDate;
    private String startStop;
    private String startTime;

    public String getContactsId() {
        return contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public String getDriverMessage() {
        return driverMessage;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndStop() {
        return endStop;
    }

    public String getEndTime() {
        return endTime;
    }

    public OpenExtend getExtend() {
        return extend;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public String getId() {
        return id;
    }

    public int getIsConflict() {
        return isConflict;
    }

    public int getIsGrab() {
        return isGrab;
    }

    public String getJobFee() {
        return jobFee;
    }

    public String getMileage() {
        return mileage;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public int getSchedulingType() {
        return schedulingType;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public List<OpenDriver> getSons() {
        return sons;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartStop() {
        return startStop;
    }

    public String getStartTime() {
        return startTime;
    }
}
