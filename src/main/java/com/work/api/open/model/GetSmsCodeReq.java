/*
 * Request model with one phone String, null unless setPhone is called.
 */
package com.work.api.open.model;

public class GetSmsCodeReq extends BaseReq {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
