/*
 * Holds one named row of totals, with paid, payable, profit, receivable, received, uncollected and
 * unpaid all kept as strings. Because they are strings, any sum or difference must be parsed by
 * the caller, and the class computes nothing itself. Getters return null for any value that was
 * absent.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenExpenseReport extends ClientModel {

    private String name;
    private String paid;
    private String payable;
    private String profit;
    private String receivable;
    private String received;
    private String uncollected;
    private String unpaid;

    public String getName() {
        return name;
    }

    public String getPaid() {
        return paid;
    }

    public String getPayable() {
        return payable;
    }

    public String getProfit() {
        return profit;
    }

    public String getReceivable() {
        return receivable;
    }

    public String getReceived() {
        return received;
    }

    public String getUncollected() {
        return uncollected;
    }

    public String getUnpaid() {
        return unpaid;
    }
}
