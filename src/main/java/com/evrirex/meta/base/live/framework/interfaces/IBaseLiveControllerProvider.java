/*
 * Extends the room process provider with plugin bookkeeping. It exposes the plugin configuration
 * map, the initial module map and the map of active plugin drivers, and it loads a driver from a
 * class name string.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;

import java.util.Map;

public interface IBaseLiveControllerProvider extends ILiveRoomProcessProvider {
	///获取插件配置表数据
	Map<String, PluginConfData> getPluginConfDataMap();

	Map<String, String> getInitModuleMap();

	Map<String, BaseLivePluginDriver> getActivePluginMap();

	BaseLivePluginDriver loadPlugin(String pluginClass);
}
