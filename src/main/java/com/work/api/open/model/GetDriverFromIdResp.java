/*
 * Response model exposing one OpenDriver through getData, null if unset.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenDriver;

public class GetDriverFromIdResp extends BaseResp {

    private OpenDriver data;

    public OpenDriver getData() {
        return data;
    }
}
