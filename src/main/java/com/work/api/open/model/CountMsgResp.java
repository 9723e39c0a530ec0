/*
 * Response model exposing one int through getData; it is 0 whenever data was never filled.
 */
package com.work.api.open.model;

public class CountMsgResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }
}
