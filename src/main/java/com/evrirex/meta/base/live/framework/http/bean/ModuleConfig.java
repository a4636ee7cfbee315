package com.evrirex.meta.base.live.framework.http.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * initModule 返回的单个模块配置；properties 的 toString 为 JSON
 */
public class ModuleConfig implements Serializable {
    private int moduleId;
    private JsonObject properties;

    public int getModuleId() {
        return moduleId;
    }

    public JsonObject getProperties() {
        return properties;
    }
}
