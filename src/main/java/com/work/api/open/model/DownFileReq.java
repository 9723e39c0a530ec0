/*
 * Unlike most request models here, this one has both getters and setters for its three Strings: a
 * directory, a URL and a file name. That lets code read them back, not just send them. All three
 * are null until set.
 */
package com.work.api.open.model;

public class DownFileReq extends BaseReq {

    private String dirFile;
    private String downloadUrl;
    private String fileName;

    public String getDirFile() {
        return dirFile;
    }

    public void setDirFile(String dirFile) {
        this.dirFile = dirFile;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
