/*
 * Extends BaseResp with a list of OpenDriver in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenDriver;

import java.util.List;

public class ListDriverResp extends BaseResp {

    private List<OpenDriver> data;

    public List<OpenDriver> getData() {
        return data;
    }
}
