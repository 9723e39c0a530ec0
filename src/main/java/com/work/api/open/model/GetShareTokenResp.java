/*
 * Response model exposing one OpenShare through getData, null if unset.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenShare;

public class GetShareTokenResp extends BaseResp {

    private OpenShare data;

    public OpenShare getData() {
        return data;
    }
}
