/*
 * Contract for immediate POSTs: JSON built from an object or from prepared params, JSON with
 * automatic retry, and form posts. The Default variants merge shared default parameters before
 * sending.
 */
package com.evrirex.meta.base.live.framework.http;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;

public interface LiveHttpAction {

    void sendJsonPost(final String url, final Object object, final HttpCallBack callBack);

    void sendJsonPostDefault(final String url, final HttpRequestParams params, final HttpCallBack callBack);

    /**
     * This overload takes no retry settings; LiveHttpManager fills them with the base class's
     * default retry params.
     */
    void sendJsonPostDefaultWithAutoRetry(final String url, final HttpRequestParams params,
                                          final HttpCallBack callBack);

    void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams params, RetryerParams retryParams,
                                          HttpCallBack callBack);

    void sendPostDefault(final String url, final HttpRequestParams requestParams, final HttpCallBack callBack);
}
