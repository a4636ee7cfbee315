package com.evrirex.meta.modules.plugin.chat.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点参数：日志类型 logtype，稳定性 stable，序号 sno
 */
public class StableLogHashMap {
    private final Map<String, String> data = new HashMap<>();

    public StableLogHashMap(String logType) {
        data.put("logtype", logType);
    }

    public StableLogHashMap addStable(String stable) {
        data.put("stable", stable);
        return this;
    }

    public StableLogHashMap addSno(String sno) {
        data.put("sno", sno);
        return this;
    }

    public Map<String, String> getData() {
        return data;
    }
}
