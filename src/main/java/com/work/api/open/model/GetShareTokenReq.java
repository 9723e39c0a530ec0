/*
 * Request model with an endTime and a vehicleId. endTime has a getter as well as a setter, so it
 * can be read back, while vehicleId is write-only here.
 */
package com.work.api.open.model;

public class GetShareTokenReq extends BaseReq {

    private String endTime;
    private String vehicleId;

    /**
     * This is the only accessor in the class that reads a value back.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
