/*
 * Request model with one String data field, passed through as it is with no structure imposed
 * here.
 */
package com.work.api.open.model;

public class BatchContactsReq extends BaseReq {

    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
