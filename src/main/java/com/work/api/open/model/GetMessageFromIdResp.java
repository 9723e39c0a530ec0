/*
 * Response model exposing one OpenMessage through getData, or null if it was never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMessage;

public class GetMessageFromIdResp extends BaseResp {

    private OpenMessage data;

    public OpenMessage getData() {
        return data;
    }
}
