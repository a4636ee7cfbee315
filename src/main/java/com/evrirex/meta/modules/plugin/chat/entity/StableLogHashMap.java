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

    public StableLogHashMap put(String key, String value) {
        data.put(key, value);
        return this;
    }

    /** 记录当前已用内存（MB） */
    public StableLogHashMap addUseMemMb() {
        Runtime runtime = Runtime.getRuntime();
        data.put("useMemMb", String.valueOf((runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)));
        return this;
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
