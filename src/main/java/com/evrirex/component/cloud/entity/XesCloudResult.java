package com.evrirex.component.cloud.entity;

/**
 * 上传结果：成功时的访问地址，失败时的错误码和原因
 */
public class XesCloudResult {
    private String httpPath;
    private String errorCode;
    private String errorMsg;

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
