/*
 * Extends BaseResp with a list of OpenRemind in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenRemind;

import java.util.List;

public class ListRemindTypeResp extends BaseResp {

    private List<OpenRemind> data;

    public List<OpenRemind> getData() {
        return data;
    }
}
