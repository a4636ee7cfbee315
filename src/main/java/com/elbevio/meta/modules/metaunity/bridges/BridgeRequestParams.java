/*
 * Carries one Unity request to a bridge, and index tags it so the reply can be matched.
 */
package com.elbevio.meta.modules.metaunity.bridges;

/**
 * unity 调用请求的数据参数（Bean类）.
 */

public class BridgeRequestParams {
    public int index;
    public String key;
    public String api;
    public String datas;

    @Override
    public String toString() {
        // Field values go in as they are, so a null field prints as null.
        return "{\"BridgeRequestParams\":{" +
                "\"index\":" + index +
                ",\"key\":\"" + key + '\"' +
                ",\"api\":\"" + api + '\"' +
                ",\"datas\":\"" + datas + '\"' +
                "}}";
    }
}
