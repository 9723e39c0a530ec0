/*
 * Extends BaseReq with two string filters, customerName and keyword, which are write-only through
 * setters and null until set.
 */
package com.work.api.open.model;

public class ListContactsReq extends BaseReq {

    private String customerName;
    private String keyword;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
