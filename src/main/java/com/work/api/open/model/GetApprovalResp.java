/*
 * Response model whose getData returns a List of OpenApproval, or null when the list was never
 * populated.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenApproval;

import java.util.List;

public class GetApprovalResp extends BaseResp {

    private List<OpenApproval> data;

    public List<OpenApproval> getData() {
        return data;
    }
}
