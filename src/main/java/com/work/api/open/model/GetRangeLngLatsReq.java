/*
 * Request model for a time range, built with setters only. startTime and endTime are independent
 * Strings, so this class neither orders nor validates them, and a start after the end is not
 * rejected here.
 */
package com.work.api.open.model;

public class GetRangeLngLatsReq extends BaseReq {

    private String endTime;
    private String startTime;
    private String type;
    /**
     * Null unless setVehicleId is called, like the other three fields.
     */
    private String vehicleId;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
