/*
 * Holds one order type with id, shortName and typeName strings, all read-only. OpenScheduling
 * refers to a type through orderTypeId and orderType.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenOrderType extends ClientModel {

    private String id;
    private String shortName;
    private String typeName;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTypeName() {
        return typeName;
    }
}
