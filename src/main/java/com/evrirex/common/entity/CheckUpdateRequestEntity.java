package com.evrirex.common.entity;

/**
 * 升级检查的请求参数：客户端版本号（versionCode）与设备、渠道信息
 */
public class CheckUpdateRequestEntity {
    private String shendunClientVersion;
    private String shendunModel;
    private String shendunCity;
    private String shendunSystemVersion;
    private String shendunOperator;
    private String shendunGrade;
    private String shendunSubject;
    private String shendunChannelName;
    private String shendunDeviceId;
    private String shendunExtend;

    public String getShendunClientVersion() {
        return shendunClientVersion;
    }

    public void setShendunClientVersion(String shendunClientVersion) {
        this.shendunClientVersion = shendunClientVersion;
    }

    public String getShendunModel() {
        return shendunModel;
    }

    public void setShendunModel(String shendunModel) {
        this.shendunModel = shendunModel;
    }

    public String getShendunCity() {
        return shendunCity;
    }

    public String getShendunSystemVersion() {
        return shendunSystemVersion;
    }

    public void setShendunSystemVersion(String shendunSystemVersion) {
        this.shendunSystemVersion = shendunSystemVersion;
    }

    public String getShendunOperator() {
        return shendunOperator;
    }

    public String getShendunGrade() {
        return shendunGrade;
    }

    public void setShendunGrade(String shendunGrade) {
        this.shendunGrade = shendunGrade;
    }

    public String getShendunSubject() {
        return shendunSubject;
    }

    public String getShendunChannelName() {
        return shendunChannelName;
    }

    public void setShendunChannelName(String shendunChannelName) {
        this.shendunChannelName = shendunChannelName;
    }

    public String getShendunDeviceId() {
        return shendunDeviceId;
    }

    public void setShendunDeviceId(String shendunDeviceId) {
        this.shendunDeviceId = shendunDeviceId;
    }

    public String getShendunExtend() {
        return shendunExtend;
    }
}
