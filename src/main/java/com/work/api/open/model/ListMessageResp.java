/*
 * Extends BaseResp with a list of OpenMessage in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMessage;

import java.util.List;

public class ListMessageResp extends BaseResp {

    private List<OpenMessage> data;

    public List<OpenMessage> getData() {
        return data;
    }
}
