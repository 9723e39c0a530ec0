/*
 * Response model holding one path String with a getter and a setter, so code outside the class can
 * fill it in, not only read it.
 */
package com.work.api.open.model;

public class DownFileResp extends BaseResp {

    private String saveFilePath;

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
