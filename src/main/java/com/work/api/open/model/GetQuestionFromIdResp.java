/*
 * Response model exposing one OpenQuestion through getData, or null if it was never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenQuestion;

public class GetQuestionFromIdResp extends BaseResp {

    private OpenQuestion data;

    public OpenQuestion getData() {
        return data;
    }
}
