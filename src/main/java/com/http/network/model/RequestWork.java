package com.http.network.model;

/**
 * 请求基类：字段即请求参数
 */
public class RequestWork {
}
