/*
 * Request model holding a phone string and a code string, both set through setters only.
 */
package com.work.api.open.model;

public class AppLoginReq extends BaseReq {

    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
