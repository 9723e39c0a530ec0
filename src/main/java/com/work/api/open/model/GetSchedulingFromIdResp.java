/*
 * Response model exposing one OpenScheduling through getData, or null if it was never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

public class GetSchedulingFromIdResp extends BaseResp {

    private OpenScheduling data;

    public OpenScheduling getData() {
        return data;
    }
}
