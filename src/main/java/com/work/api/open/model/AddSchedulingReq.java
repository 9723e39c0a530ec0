/*
 * Request model for a scheduling entry with nineteen String fields, filled only through setters
 * and never read back in this class. Start and end are each split into separate name, date and
 * time fields. The fees, like every other value, are Strings, so no numeric checks or rounding
 * happen here. Every field stays null until its setter is called.
 */
package com.work.api.open.model;

public class AddSchedulingReq extends BaseReq {

    private String contactsName;
    private String contactsPhone;
    private String customerName;
    /**
     * driverFee and jobFee are separate free-text amounts, and nothing here relates them to each
     * other.
     */
    private String driverFee;
    private String driverId;
    private String driverMessage;
    /**
     * endDate and endTime are set independently, so one can be present without the other; the same
     * holds for startDate and startTime.
     */
    private String endDate;
    private String endName;
    private String endTime;
    /**
     * An opaque String passed through unchanged.
     */
    private String extend;
    private String id;
    private String jobFee;
    private String orderTypeId;
    private String remark;
    private String settlementName;
    private String startDate;
    private String startName;
    private String startTime;
    private String vehicleId;

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverMessage(String driverMessage) {
        this.driverMessage = driverMessage;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
