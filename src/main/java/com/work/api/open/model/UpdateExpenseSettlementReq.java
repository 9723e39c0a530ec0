/*
 * Extends BaseReq with an ids string and an int isSettled, whereas ListExpenseReq filters by a
 * string isSettled.
 */
package com.work.api.open.model;

public class UpdateExpenseSettlementReq extends BaseReq {

    private String ids;
    private int isSettled;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIsSettled(int isSettled) {
        this.isSettled = isSettled;
    }
}
