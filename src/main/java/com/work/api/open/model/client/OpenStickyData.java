/*
 * Base for models shown in A-Z grouped lists. sortLetter can be set freely, while getSortName
 * returns null here and is overridden by OpenContacts, OpenDriver and OpenVehicle.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A-Z 分组列表的数据基类：sortLetter 为分组字母，sortName 为求拼音的名称
 */
public class OpenStickyData extends ClientModel {

    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * A subclass without an override yields null, so code that sorts by this name must handle
     * null.
     */
    public String getSortName() {
        return null;
    }
}
