/*
 * Integer codes that separate a server error, a server failure and an empty request body.
 */
package com.evrirex.meta.base.live.framework.http;

public class LiveFrameworkHttpConfig {
    //Http服务器出错
    public static final int HTTP_ERROR_ERROR = 1;
    //Http服务器失败
    public static final int HTTP_ERROR_FAIL = 2;
    //HTTP请求内容为空
    public static final int HTTP_ERROR_NULL = 3;
}
