/*
 * Extends BaseResp with a data list of OpenTravelReport items, read through getData; nothing in
 * this class ever assigns the list.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenTravelReport;

import java.util.List;

public class GetTravelReportResp extends BaseResp {

    private List<OpenTravelReport> data;

    public List<OpenTravelReport> getData() {
        return data;
    }
}
