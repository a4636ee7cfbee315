package com.evrirex.component.cloud.entity;

/**
 * 一次上传：本地文件、类型、云端目录
 */
public class CloudUploadEntity {
    private String filePath;
    /** 文件类型（2 音频） */
    private int type;
    private String cloudPath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }
}
