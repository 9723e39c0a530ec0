/*
 * Request model carrying customer fields. It has setters only, and no field is read in this class.
 * Every field is a String and stays null until its setter runs.
 */
package com.work.api.open.model;

public class AddCustomerReq extends BaseReq {

    private String address;
    private String customerName;
    private String id;
    private String invoice;
    private String remark;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
