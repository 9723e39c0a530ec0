/*
 * Request model carrying contact fields. Each field has only a setter and nothing here reads it
 * back, so reading the values is left to the RequestWork side of BaseReq.
 */
package com.work.api.open.model;

public class AddContactsReq extends BaseReq {

    /**
     * Stays null unless setId is called, like every field in this class.
     */
    private String id;
    private String contactsName;
    private String phone;
    private String customerId;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
