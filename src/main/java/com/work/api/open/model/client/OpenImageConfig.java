/*
 * Holds six string settings, bucket, endPoint, expiration, keyId, keySecret and token, with
 * getters only and no setters, so an instance cannot be altered through its own methods.
 * expiration is kept as a raw string, and the class neither parses it nor checks whether it has
 * passed.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenImageConfig extends ClientModel {

    private String bucket;
    private String endPoint;
    private String expiration;
    private String keyId;
    private String keySecret;
    private String token;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public String getToken() {
        return token;
    }
}
