/*
 * Holds one approval record as a ClientModel, with a getter for every field and nothing in the
 * class that assigns them. Text, dates and times are kept as strings, while approvalStatus, inOut
 * and type are ints that read 0 when absent.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenApproval extends ClientModel {

    /**
     * amount is a string, unlike the double amount in OpenExpense, so callers must parse it before
     * doing arithmetic.
     */
    private String amount;
    private String applicantName;
    private int approvalStatus;
    private String content;
    /**
     * date and the start and end parts are separate strings; nothing here parses them or keeps
     * startDate before endDate.
     */
    private String date;
    private String endDate;
    private String endName;
    private String endTime;
    private int inOut;
    private String managerName;
    private String orderType;
    /**
     * pic1 to pic5 are five independent slots rather than a list, and any of them may be null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    /**
     * plateNo, applicantName and managerName are plain strings; no OpenVehicle or OpenDriver
     * object is attached.
     */
    private String plateNo;
    private String startDate;
    private String startName;
    private String startTime;
    /**
     * type is an int and typeId a string, kept apart next to the readable typeName.
     */
    private int type;
    private String typeId;
    private String typeName;

    public String getAmount() {
        return amount;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndName() {
        return endName;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getInOut() {
        return inOut;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getOrderType() {
        return orderType;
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

    public String getStartDate() {
        return startDate;
    }

    public String getStartName() {
        return startName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
