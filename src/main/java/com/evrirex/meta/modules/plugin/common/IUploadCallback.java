/*
 * Reports how an upload ended: a URL on success, or an error message on failure.
 */
package com.evrirex.meta.modules.plugin.common;

public interface IUploadCallback {

    void onSuccess(String url);

    void onFailure(String errMsg);
}
