package com.evrirex.common.download;

/**
 * 一个下载任务：地址和保存路径
 */
public class TaskEntity {
    private String fileUrl;
    private String dstPath;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }
}
