/*
 * Extends BaseReq with one typeId string, set through setTypeId and otherwise null.
 */
package com.work.api.open.model;

public class ListHistoryReq extends BaseReq {

    private String typeId;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
