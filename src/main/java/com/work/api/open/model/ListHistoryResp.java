/*
 * Extends BaseResp with a list of OpenHistory in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenHistory;

import java.util.List;

public class ListHistoryResp extends BaseResp {

    private List<OpenHistory> data;

    public List<OpenHistory> getData() {
        return data;
    }
}
