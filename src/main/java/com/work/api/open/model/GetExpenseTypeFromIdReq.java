/*
 * Request model with one String id, null unless setId is called.
 */
package com.work.api.open.model;

public class GetExpenseTypeFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
