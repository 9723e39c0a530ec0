/*
 * Response model whose getData returns a List of OpenExpenseReport, or null when the list was
 * never filled.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpenseReport;

import java.util.List;

public class GetExpenseReportResp extends BaseResp {

    private List<OpenExpenseReport> data;

    public List<OpenExpenseReport> getData() {
        return data;
    }
}
