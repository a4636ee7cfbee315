package com.evrirex.common.http;

import org.json.JSONObject;

/**
 * 后台的统一应答 {"stat":1,"code":0,"msg":"","data":{...}}：stat 为 1 是成功，
 * 否则 code 是业务错误码，msg 是错误提示。
 */
public class ResponseEntity {

    private final String result;
    private final int mStatus;
    private final int businessCode;
    private final String errorMsg;
    private final JSONObject jsonObject;

    /** body 不是 JSON 对象时抛出 JSONException */
    public ResponseEntity(String body) throws org.json.JSONException {
        JSONObject root = new JSONObject(body);
        result = body;
        mStatus = root.optInt("stat");
        businessCode = root.optInt("code");
        errorMsg = root.optString("msg");
        jsonObject = root.optJSONObject("data");
    }

    /** 原始应答文本 */
    public String getResult() {
        return result;
    }

    public int getmStatus() {
        return mStatus;
    }

    public boolean isStatus() {
        return mStatus == 1;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** 应答的 data，没有时为 null */
    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
