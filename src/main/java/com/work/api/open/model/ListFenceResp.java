/*
 * Extends BaseResp with a list of OpenFence in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenFence;

import java.util.List;

public class ListFenceResp extends BaseResp {

    private List<OpenFence> data;

    public List<OpenFence> getData() {
        return data;
    }
}
