/*
 * Request model with an int type, defaulting to 0, and a String typeId, both set through setters
 * only.
 */
package com.work.api.open.model;

public class GetApprovalReq extends BaseReq {

    private int type;
    private String typeId;

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
