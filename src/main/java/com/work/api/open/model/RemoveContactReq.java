/*
 * Extends BaseReq with a single ids string, kept exactly as given with no splitting or checking.
 */
package com.work.api.open.model;

public class RemoveContactReq extends BaseReq {

    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }
}
