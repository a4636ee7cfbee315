/*
 * Declares an upload method taking a URL, a heartbeat request parameter object and an HTTP
 * callback.
 */
package com.evrirex.meta.modules.plugin.heartbeat;

import com.evrirex.common.http.HttpCallBack;

public class UserOnlineHttpManager {
    public void uploadUserOnLine(String url, UserOnLineRequestParam entity, HttpCallBack callBack) {
    }
}
