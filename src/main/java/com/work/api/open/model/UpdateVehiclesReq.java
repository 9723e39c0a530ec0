/*
 * Extends BaseReq with a fenceId and an ids string, both write-only through their setters.
 */
package com.work.api.open.model;

public class UpdateVehiclesReq extends BaseReq {

    private String fenceId;
    private String ids;

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
