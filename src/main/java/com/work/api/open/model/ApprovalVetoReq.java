/*
 * Request model with a remark, an int type and a String typeId. It has setters only, and type is 0
 * if unset.
 */
package com.work.api.open.model;

public class ApprovalVetoReq extends BaseReq {

    private String remark;
    private int type;
    private String typeId;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
