/*
 * Extends BaseResp with a list of OpenExpense in data, which getData returns as the stored
 * reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

import java.util.List;

public class ListExpenseTypeResp extends BaseResp {

    private List<OpenExpense> data;

    public List<OpenExpense> getData() {
        return data;
    }
}
