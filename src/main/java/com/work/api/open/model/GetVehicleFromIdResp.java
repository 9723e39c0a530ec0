/*
 * Extends BaseResp with a single OpenVehicle in data, exposed read-only through getData.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

public class GetVehicleFromIdResp extends BaseResp {

    private OpenVehicle data;

    public OpenVehicle getData() {
        return data;
    }
}
