/*
 * Request model for an expense entry, filled only through setters and never read in this class.
 * Amounts and dates are Strings, so no numeric or date validation happens here. The images are
 * five separate String fields rather than a list.
 */
package com.work.api.open.model;

public class AddExpenseReq extends BaseReq {

    /**
     * Kept as a String, so any text passes unchanged and no rounding or parsing occurs here.
     */
    private String amount;
    private String contactsId;
    private String content;
    private String date;
    private String driverId;
    private String id;
    /**
     * The only primitive field, so it is 0 when setPayTo is never called, while every other field
     * is null.
     */
    private int payTo;
    /**
     * pic1 through pic5 are independent; setting pic3 without pic1 is allowed by this class.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String remark;
    private String settleId;
    private String travel;
    private String typeId;
    private String vehicleId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayTo(int payTo) {
        this.payTo = payTo;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
