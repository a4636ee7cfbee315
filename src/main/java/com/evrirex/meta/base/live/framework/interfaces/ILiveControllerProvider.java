/*
 * Controller contract that adds room-data requests, maps from type keys to plugin class lists for
 * Unity and for IRC, the IRC connection flag, and a map-based form of IRC message dispatch.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginClassInfo;

import java.util.List;
import java.util.Map;

public interface ILiveControllerProvider extends IBaseLiveControllerProvider {
	void requestAllRoomData();

	Map<String, List<PluginClassInfo>> getUnityTypeMap();

	Map<String, List<PluginClassInfo>> getIrcTypeMap();

	void setIrcConnectedStatus(boolean ircConnectedStatus);

	@Override
	void dispatchIrcMessage(String event, String message, String from);

	void dispatchIrcMessage(Map<String, String> msgMap);
}
