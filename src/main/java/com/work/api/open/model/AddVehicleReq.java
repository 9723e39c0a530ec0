/*
 * Request model for a vehicle with twenty-three fields, filled only through setters and never read
 * in this class. Values that look numeric, such as capacity, speed and fatigue limits, and the
 * maintenance interval, are still Strings, so this class does no parsing, range checks or unit
 * conversion. Only vehicleStatus and vehicleType are ints. The three pic fields are independent
 * and each stays null unless set.
 */
package com.work.api.open.model;

public class AddVehicleReq extends BaseReq {

    /**
     * Held as a String, so "10" and "10.0" pass through as different values.
     */
    private String capacity;
    private String dateOfPurchase;
    private String driverName;
    private String driverPhone;
    private String drivingLicense;
    private String engineNo;
    /**
     * fatigueLimit and speedLimit are free text here; no bounds are enforced.
     */
    private String fatigueLimit;
    private String id;
    private String imei;
    private String maintenanceInterval;
    private String oilType;
    private String operatingLicense;
    private String pic1;
    private String pic2;
    private String pic3;
    private String plateNo;
    private String remark;
    private String speedLimit;
    private String vehicleModel;
    private String vehicleName;
    /**
     * vehicleStatus and vehicleType are the only primitives, so they become 0 rather than null
     * when their setters are skipped.
     */
    private int vehicleStatus;
    private int vehicleType;
    private String vin;

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFatigueLimit(String fatigueLimit) {
        this.fatigueLimit = fatigueLimit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMaintenanceInterval(String maintenanceInterval) {
        this.maintenanceInterval = maintenanceInterval;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public void setOperatingLicense(String operatingLicense) {
        this.operatingLicense = operatingLicense;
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

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
