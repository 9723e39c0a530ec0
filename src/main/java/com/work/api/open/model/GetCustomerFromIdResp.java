/*
 * Response model whose getData returns an OpenContacts object, or null if it was never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

public class GetCustomerFromIdResp extends BaseResp {

    private OpenContacts data;

    public OpenContacts getData() {
        return data;
    }
}
