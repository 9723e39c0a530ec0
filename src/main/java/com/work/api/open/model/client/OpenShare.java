/*
 * Holds a path and a shareToken string, both read-only, with no method that combines them.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenShare extends ClientModel {

    private String path;
    private String shareToken;

    public String getPath() {
        return path;
    }

    public String getShareToken() {
        return shareToken;
    }
}
