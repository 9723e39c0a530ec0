/*
 * Holds one expense entry, with getters only and nothing in the class that assigns its fields.
 * Money appears as the doubles amount, in and out, and inOut, isSettled and payTo are ints that
 * read 0 when absent. The related driver, vehicle, contact and scheduling are referenced by id
 * strings alongside their names.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenExpense extends ClientModel {

    /**
     * amount, in and out are separate doubles; the class derives none of them from the others, so
     * no total such as in minus out is kept.
     */
    private double amount;
    private String contactsId;
    private String contactsName;
    private String content;
    private String createName;
    private String date;
    private String driverId;
    private String driverName;
    /**
     * gmtCreated and date are both strings and are stored independently of each other.
     */
    private String gmtCreated;
    private String id;
    private double in;
    private int inOut;
    /**
     * isSettled is an int here, matching UpdateExpenseSettlementReq, while ListExpenseReq filters
     * with a string isSettled.
     */
    private int isSettled;
    private double out;
    private int payTo;
    /**
     * pic1 to pic5 are five fixed slots, and unused slots stay null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String plateNo;
    private String remark;
    /**
     * schedulingId refers to a scheduling only by id; no OpenScheduling object is embedded.
     */
    private String schedulingId;
    /**
     * settleId and settlementName sit side by side, but nothing here checks that they agree.
     */
    private String settleId;
    private String settlementName;
    private String travel;
    private String typeId;
    private String typeName;
    private String vehicleId;

    public double getAmount() {
        return amount;
    }

    public String getContactsId() {
        return contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDate() {
        return date;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public String getId() {
        return id;
    }

    public double getIn() {
        return in;
    }

    public int getInOut() {
        return inOut;
    }

    public int getIsSettled() {
        return isSettled;
    }

    public double getOut() {
        return out;
    }

    public int getPayTo() {
        return payTo;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public String getSettleId() {
        return settleId;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public String getTravel() {
        return travel;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVehicleId() {
        return vehicleId;
    }
}
