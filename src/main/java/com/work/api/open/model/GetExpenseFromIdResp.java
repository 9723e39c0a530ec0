/*
 * Response model exposing one OpenExpense through getData, or null if it was never populated.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

public class GetExpenseFromIdResp extends BaseResp {

    private OpenExpense data;

    public OpenExpense getData() {
        return data;
    }
}
