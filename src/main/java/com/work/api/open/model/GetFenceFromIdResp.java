/*
 * Response model exposing one OpenFence through getData, null if unset.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenFence;

public class GetFenceFromIdResp extends BaseResp {

    private OpenFence data;

    public OpenFence getData() {
        return data;
    }
}
