/*
 * Extends BaseReq with one schedulingId string, set through setSchedulingId and never read here.
 */
package com.work.api.open.model;

public class SetGrabingReq extends BaseReq {

    private String schedulingId;

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }
}
