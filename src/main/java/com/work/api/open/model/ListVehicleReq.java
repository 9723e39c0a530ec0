/*
 * Extends BaseReq with one keyword string, set through setKeyword and otherwise null.
 */
package com.work.api.open.model;

public class ListVehicleReq extends BaseReq {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
