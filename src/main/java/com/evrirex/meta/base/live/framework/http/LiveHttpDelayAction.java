/*
 * Delayed counterparts of the POST operations, each with a delay in milliseconds. In
 * LiveHttpManager a positive delay defers the send through a Handler, and zero or less sends at
 * once.
 */
package com.evrirex.meta.base.live.framework.http;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public interface LiveHttpDelayAction {

    void sendJsonPost(final String url, final Object object, final long delayMilli, final HttpCallBack callBack);

    void sendJsonPostDefault(final String url, final HttpRequestParams requestParams, final long delayMilli, final HttpCallBack callBack);

    void sendPostDefault(final String url, final HttpRequestParams requestParams, final long delayMilli, final HttpCallBack callBack);

}
