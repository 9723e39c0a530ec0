/*
 * Request model with an int inOut flag and two text fields, all set through setters only.
 */
package com.work.api.open.model;

public class AddExpenseTypeReq extends BaseReq {

    /**
     * Defaults to 0 if never set.
     */
    private int inOut;
    private String remark;
    private String typeName;

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
