/*
 * Response model whose getData returns a List of OpenSchedulingReport, or null when no list was
 * ever filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenSchedulingReport;

import java.util.List;

public class GetSchedulingReportResp extends BaseResp {

    private List<OpenSchedulingReport> data;

    public List<OpenSchedulingReport> getData() {
        return data;
    }
}
