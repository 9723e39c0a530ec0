/*
 * Extends BaseReq with an int status and a vehicleId string; status stays 0 unless setStatus is
 * called.
 */
package com.work.api.open.model;

public class SetOilStatusReq extends BaseReq {

    private int status;
    private String vehicleId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
