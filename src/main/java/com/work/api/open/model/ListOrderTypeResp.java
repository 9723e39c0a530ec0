/*
 * Extends BaseResp with a list of OpenOrderType in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

public class ListOrderTypeResp extends BaseResp {

    private List<OpenOrderType> data;

    public List<OpenOrderType> getData() {
        return data;
    }
}
