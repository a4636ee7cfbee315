package com.evrirex.common.http;

/**
 * 响应解析类的父类。
 */
public class HttpResponseParser {
    public static final String TAG = "HttpResponseParser";
}
