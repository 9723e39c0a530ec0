/*
 * Response model whose getData returns the OpenVehicle list it holds, or null if the list was
 * never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class GetAllLngLatsResp extends BaseResp {

    private List<OpenVehicle> data;

    public List<OpenVehicle> getData() {
        return data;
    }
}
