package com.evrirex.common.http;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的参数：表单/查询参数、请求头、JSON 请求体和读写超时（秒，0 为默认）。
 */
public class HttpRequestParams {

    private Map<String, String> bodyParams;
    private Map<String, String> headerParams;
    private String json;
    private int writeAndReadTimeOut;

    public void addBodyParam(String key, String value) {
        if (bodyParams == null) {
            bodyParams = new LinkedHashMap<>();
        }
        bodyParams.put(key, value);
    }

    public void addHeaderParam(String key, String value) {
        if (headerParams == null) {
            headerParams = new HashMap<>();
        }
        headerParams.put(key, value);
    }

    /** null 表示还没有参数 */
    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    /** null 表示还没有请求头 */
    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setWriteAndreadTimeOut(int seconds) {
        this.writeAndReadTimeOut = seconds;
    }

    public int getWriteAndReadTimeOut() {
        return writeAndReadTimeOut;
    }
}
