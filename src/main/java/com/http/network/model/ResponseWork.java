/*
 * Base type that the JSON mapper fills for every API response; status, message and local extra
 * values live here.
 */
package com.http.network.model;

/**
 * 响应基类：{code, message, data}，code 为 0 表示成功
 */
public class ResponseWork {

    public static final int SUCCESS = 0;

    /**
     * Starts at -1, so a response whose JSON lacks code never counts as success.
     */
    private int code = -1;
    private String message;
    /**
     * Transient, so it stays out of the field-based JSON mapping and only carries values set in
     * code.
     */
    private transient Object[] positionParams;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getPositionParams(int position) {
        // Out-of-range reads give null, e.g. position 2 of a two-item array.
        return positionParams == null || position >= positionParams.length ? null : positionParams[position];
    }

    public void setPositionParams(Object[] positionParams) {
        this.positionParams = positionParams;
    }
}
