/*
 * Extends BaseResp with a list of OpenCustomize in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenCustomize;

import java.util.List;

public class ListCustomizeResp extends BaseResp {

    private List<OpenCustomize> data;

    public List<OpenCustomize> getData() {
        return data;
    }
}
