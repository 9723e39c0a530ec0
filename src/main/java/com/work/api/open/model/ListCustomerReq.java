/*
 * Extends BaseReq with one keyword string, set only through setKeyword and null otherwise.
 */
package com.work.api.open.model;

public class ListCustomerReq extends BaseReq {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
