/*
 * Extends BaseResp with a list of OpenContacts in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

import java.util.List;

public class ListContactsResp extends BaseResp {

    private List<OpenContacts> data;

    public List<OpenContacts> getData() {
        return data;
    }
}
