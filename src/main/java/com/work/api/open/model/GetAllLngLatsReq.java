/*
 * Request model with one String type field, set through its setter only.
 */
package com.work.api.open.model;

public class GetAllLngLatsReq extends BaseReq {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
