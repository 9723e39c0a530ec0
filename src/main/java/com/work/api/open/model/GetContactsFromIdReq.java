/*
 * Request model with one String id, null unless setId is called.
 */
package com.work.api.open.model;

public class GetContactsFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
