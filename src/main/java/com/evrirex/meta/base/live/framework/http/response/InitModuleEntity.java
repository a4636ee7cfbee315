package com.evrirex.meta.base.live.framework.http.response;

import com.evrirex.meta.base.live.framework.http.bean.ModuleConfig;

import java.util.List;

/**
 * initModule 接口返回：各插件模块的配置
 */
public class InitModuleEntity {
    private List<ModuleConfig> plugins;

    public List<ModuleConfig> getPlugins() {
        return plugins;
    }
}
