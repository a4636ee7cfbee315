/*
 * Sends HTTP requests through the base business class: requestHomeInfo serializes a file record to
 * JSON and posts it to the Constants.ADD_FILE_RECORD address, and the result comes back through
 * the caller's callback.
 */
package com.evrirex.meta.bussiness;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.meta.Constants;
import com.evrirex.meta.bussiness.entities.FileRecordBean;

public class LiveHttpManager extends BaseHttpBusiness {

    public LiveHttpManager(Context context) {
        super(context);

    }

    public void requestHomeInfo(FileRecordBean fileRecordBean,HttpCallBack httpCallback) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The whole bean becomes the JSON request body, so every field that Gson serializes is
        // sent.
        requestParams.setJson(GSONUtil.toJson(fileRecordBean));
        sendJsonPost(Constants.ADD_FILE_RECORD, requestParams, httpCallback);
    }
}
