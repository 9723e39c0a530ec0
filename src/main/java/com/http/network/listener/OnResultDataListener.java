/*
 * Receives each finished request paired with its parsed response; implementations may throw.
 */
package com.http.network.listener;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface OnResultDataListener {

    void onResult(RequestWork request, ResponseWork response) throws Exception;
}
