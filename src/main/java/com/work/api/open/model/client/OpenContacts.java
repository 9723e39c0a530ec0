/*
 * Holds one contact for an A-Z grouped list and inherits sortLetter from OpenStickyData.
 * getSortName returns customerName, so grouping follows the customer rather than contactsName, and
 * setCustomerName also changes the sort key. Besides customerName, phone is the only field with a
 * setter.
 */
package com.work.api.open.model.client;

public class OpenContacts extends OpenStickyData {

    private String address;
    private String contactsName;
    private String customerId;
    private String customerName;
    private String id;
    private String invoice;
    private String phone;
    private String remark;

    public String getAddress() {
        return address;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getId() {
        return id;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Overriding replaces the base null, but a contact with no customerName still yields null
     * here.
     */
    @Override
    public String getSortName() {
        return customerName;
    }
}
