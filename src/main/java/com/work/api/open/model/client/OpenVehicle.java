/*
 * Holds one vehicle for an A-Z grouped list, extending OpenStickyData with registration, device,
 * position, status, driver and document fields plus a list of OpenScheduling. getSortName returns
 * plateNo, which has no setter, so the grouping key is fixed once the object is filled. Every
 * field is read-only through getters, and nothing in the class assigns them.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenVehicle extends OpenStickyData {

    private String address;
    private String capacity;
    private String dateOfPurchase;
    /**
     * direction is a float while lat and lng are doubles; all three read 0 when absent, so a zero
     * position cannot be told apart from a missing one.
     */
    private float direction;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String drivingLicense;
    private String engineNo;
    private String fatigueLimit;
    /**
     * gpsStatus, oilStatus, vehicleStatus and vehicleType are ints defaulting to 0, while status
     * is a separate string field.
     */
    private int gpsStatus;
    /**
     * id and vehicleId are separate strings, and OpenDriver also refers to a vehicle by vehicleId.
     */
    private String id;
    private String imei;
    private double lat;
    private double lng;
    private String maintenanceInterval;
    private int oilStatus;
    private String oilType;
    private String operatingLicense;
    /**
     * Only three picture slots exist here, pic1 to pic3, unlike the five in OpenApproval and
     * OpenExpense.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String plateNo;
    private String py;
    private String remark;
    /**
     * getSchedulings returns the stored list without copying, and each OpenScheduling may in turn
     * hold OpenDriver entries in sons.
     */
    private List<OpenScheduling> schedulings;
    /**
     * speed and speedLimit are strings, so comparing one with the other needs parsing first, and
     * no check here does that.
     */
    private String speed;
    private String speedLimit;
    private String status;
    /**
     * time, validity and dateOfPurchase are raw strings with no parsing.
     */
    private String time;
    private String validity;
    private String vehicleCap;
    private String vehicleId;
    private String vehicleModel;
    private String vehicleName;
    private int vehicleStatus;
    private int vehicleType;
    private String vin;

    public String getAddress() {
        return address;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public float getDirection() {
        return direction;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getFatigueLimit() {
        return fatigueLimit;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMaintenanceInterval() {
        return maintenanceInterval;
    }

    public int getOilStatus() {
        return oilStatus;
    }

    public String getOilType() {
        return oilType;
    }

    public String getOperatingLicense() {
        return operatingLicense;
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

    public String getPlateNo() {
        return plateNo;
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

    public String getSpeed() {
        return speed;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getValidity() {
        return validity;
    }

    public String getVehicleCap() {
        return vehicleCap;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getVin() {
        return vin;
    }

    /**
     * The plate number stands in for a name, so a vehicle with no plateNo sorts under a null key.
     */
    @Override
    public String getSortName() {
        return plateNo;
    }
}
