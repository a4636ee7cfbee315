package com.evrirex.meta.base.live.framework.live;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟的进入课堂数据（LiveViewModel.requestTestEnter 用）：与进入课堂配置接口返回的 data 同形，每部分只留最少的字段
 */
public class TestEnter {
    private static final String ENTER = "{\"nowTime\":0,\"planInfo\":{\"id\":\"0\",\"name\":\"测试课\",\"liveType\":1},"
            + "\"stuInfo\":{},\"courseInfo\":{},\"teacherInfo\":{},\"ircConfig\":{},\"rtcConfig\":{},\"modInfo\":{},\"configMap\":{}}";

    public JSONObject getJsonObject() {
        try {
            return new JSONObject(ENTER);
        } catch (JSONException e) {
            return null;
        }
    }
}
