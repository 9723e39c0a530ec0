package com.http.network.model;

import java.io.Serializable;

/**
 * 服务端返回的数据模型基类
 */
public class ClientModel implements Serializable {
}
