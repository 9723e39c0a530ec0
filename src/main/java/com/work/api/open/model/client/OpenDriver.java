/*
 * Holds one driver for an A-Z grouped list, extending OpenStickyData with personal, license and
 * vehicle fields plus a list of OpenScheduling. getSortName returns userName, so grouping ignores
 * driverName. OpenScheduling in turn holds OpenDriver lists in sons, so the two types can nest
 * inside each other.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenDriver extends OpenStickyData {

    private String dateOfJoin;
    /**
     * driverId and id are separate fields, and setId changes only id.
     */
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String emergencyContact;
    private String emergencyPhone;
    private String homeAddress;
    private String id;
    private String idNo;
    private String licenseNo;
    /**
     * phone and driverPhone are distinct fields, and only driverPhone has a setter.
     */
    private String phone;
    private String plateNo;
    private String py;
    private String remark;
    /**
     * getSchedulings returns the stored list itself with no copy, so changes made through it reach
     * this object.
     */
    private List<OpenScheduling> schedulings;
    private String userName;
    /**
     * userStatus and userType are ints that read 0 when never filled.
     */
    private int userStatus;
    private int userType;
    /**
     * vehicleModel and vehicleName have setters but no getters, so nothing in this class reads
     * them back, while vehicleId and plateNo can be both set and read.
     */
    private String vehicleId;
    private String vehicleModel;
    private String vehicleName;

    public String getDateOfJoin() {
        return dateOfJoin;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPy() {
        return py;
    }

    public String getRemark() {
        return remark;
    }

    public List<OpenScheduling> getSchedulings() {
        return schedulings;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getUserType() {
        return userType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * userName has no setter, so the sort key stays whatever the object was filled with, and
     * setDriverName leaves grouping unchanged.
     */
    @Override
    public String getSortName() {
        return userName;
    }
}
