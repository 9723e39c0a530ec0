/*
 * Extends BaseReq with four int filters set through setters; no getter reads them back, and any
 * filter left unset stays 0.
 */
package com.work.api.open.model;

public class ListApprovalReq extends BaseReq {

    private int approvalStatus;
    /**
     * length and offset default to 0 like the other ints, and unlike ListExpenseReq no nonzero
     * default is given.
     */
    private int length;
    private int offset;
    private int type;

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
