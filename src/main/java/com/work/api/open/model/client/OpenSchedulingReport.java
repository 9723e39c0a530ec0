/*
 * Holds one named row of scheduling counts, executed, noDriver, noNotice and total, all as
 * strings. Nothing here checks that the parts fit within total, and the caller must parse them
 * before comparing.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenSchedulingReport extends ClientModel {

    private String executed;
    private String name;
    private String noDriver;
    private String noNotice;
    private String total;

    public String getExecuted() {
        return executed;
    }

    public String getName() {
        return name;
    }

    public String getNoDriver() {
        return noDriver;
    }

    public String getNoNotice() {
        return noNotice;
    }

    public String getTotal() {
        return total;
    }
}
