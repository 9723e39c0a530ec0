/*
 * Extends BaseResp with a list of OpenScheduling in data, which getData returns as the stored
 * reference without copying.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class ListSchedulingResp extends BaseResp {

    private List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }
}
