/*
 * Holds one question entry with a single read-only title string.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenQuestion extends ClientModel {

    private String title;

    public String getTitle() {
        return title;
    }
}
