/*
 * Request model for driver data. It is built by calling setters, and none of the thirteen fields
 * is read back in this class. Dates and identity numbers travel as Strings rather than parsed
 * types.
 */
package com.work.api.open.model;

public class AddDriversReq extends BaseReq {

    /**
     * All String fields stay null unless set; the sender receives them as they are, with no format
     * check here.
     */
    private String dateOfJoin;
    private String emergencyContact;
    private String emergencyPhone;
    private String homeAddress;
    private String id;
    private String idNo;
    private String licenseNo;
    private String phone;
    private String plateNo;
    private String remark;
    private String userName;
    /**
     * The int fields default to 0 when their setters are never called, so 0 cannot be told apart
     * from "not set".
     */
    private int userStatus;
    private int userType;

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
