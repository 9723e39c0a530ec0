/*
 * Extends BaseReq with an ids string and an int schedulingStatus, whereas ListSchedulingReq
 * filters by a string schedulingStatus.
 */
package com.work.api.open.model;

public class UpdateStatusReq extends BaseReq {

    private String ids;
    private int schedulingStatus;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }
}
