/*
 * Request model with String id and type fields, set through setters only and each null until set.
 */
package com.work.api.open.model;

public class GetFenceFromIdReq extends BaseReq {

    private String id;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
