/*
 * Shared constants for the plugin framework: three string modes for when a plugin is loaded, and
 * two integer module ids for record layering.
 */
package com.evrirex.meta.base.live.framework.plugin.constant;

public class PluginConstants {
    /**
     * 在进入教室时加载插件
     */
    public static final String PLUGIN_LOAD_ENTER = "enter";
    /**
     *  等待initmodule消息加载插件
     */
    public static final String PLUGIN_LOAD_INITMODULE = "initmodule";
    /**
     *  延迟一段时间加载插件
     */
    public static final String PLUGIN_LOAD_DELAY = "delay";

    /**
     * 录制分层
     */
    public static final int MODULE_RECORD_TRIPLE = 198;
    /**
     * 半身录制分层
     */
    public static final int MODULE_RECORD_HALFBODY = 199;
}
