/*
 * Response model exposing one int through getData, which is 0 when data was never filled.
 */
package com.work.api.open.model;

public class CountSchedulingResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }
}
