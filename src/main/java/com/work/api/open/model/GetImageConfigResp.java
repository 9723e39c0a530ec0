/*
 * Response model exposing one OpenImageConfig through getData, or null if it was never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenImageConfig;

public class GetImageConfigResp extends BaseResp {

    private OpenImageConfig data;

    public OpenImageConfig getData() {
        return data;
    }
}
