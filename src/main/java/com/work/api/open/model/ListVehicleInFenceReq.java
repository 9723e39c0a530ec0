/*
 * Extends BaseReq with one fenceId string, set through setFenceId and never read back here.
 */
package com.work.api.open.model;

public class ListVehicleInFenceReq extends BaseReq {

    private String fenceId;

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }
}
