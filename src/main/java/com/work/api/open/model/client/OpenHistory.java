/*
 * Holds one history entry whose content, gmtCreated, userName and userType are all strings with
 * read-only getters. userType is a string here, while OpenDriver keeps userType as an int.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenHistory extends ClientModel {

    private String content;
    private String gmtCreated;
    private String userName;
    private String userType;

    public String getContent() {
        return content;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }
}
