/*
 * Wraps a list of OpenCustomize under customize; OpenScheduling reaches its custom items through
 * getExtend and then getCustomize.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

public class OpenExtend extends ClientModel {

    private List<OpenCustomize> customize;

    public List<OpenCustomize> getCustomize() {
        return customize;
    }
}
