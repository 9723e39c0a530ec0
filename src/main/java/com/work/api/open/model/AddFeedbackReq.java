/*
 * Request model for feedback text plus up to three image fields and an int type. It has setters
 * only.
 */
package com.work.api.open.model;

public class AddFeedbackReq extends BaseReq {

    private String content;
    /**
     * The three pic fields are independent Strings and each stays null unless set.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    /**
     * Defaults to 0 when setType is not called.
     */
    private int type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setType(int type) {
        this.type = type;
    }
}
