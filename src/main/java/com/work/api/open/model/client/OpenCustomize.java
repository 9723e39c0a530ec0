/*
 * Holds one customizable item with id, name, listValue and value strings and an int type. value is
 * the only field with a setter, so it is the one a caller can change after the object is filled.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenCustomize extends ClientModel {

    private String id;
    private String listValue;
    private String name;
    private int type;
    private String value;

    public String getId() {
        return id;
    }

    public String getListValue() {
        return listValue;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
