package com.evrirex.meta.base.live.framework.plugin;

/**
 * 反射加载插件失败
 */
public class PluginLoadException extends RuntimeException {
    public PluginLoadException(String message) {
        super(message);
    }
}
