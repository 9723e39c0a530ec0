/*
 * Holds one message with id, gmtCreated, msgType and title strings and an int hasRead. hasRead
 * reads 0 when absent and has no setter in this class.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenMessage extends ClientModel {

    private String id;
    private String gmtCreated;
    private int hasRead;
    private String msgType;
    private String title;

    public String getId() {
        return id;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }
}
