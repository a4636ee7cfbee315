/*
 * Main room contract: view placement and regions, plugin actions and click listeners, activity
 * callbacks and results, HTTP, RTC and IRC access, logging, data storage, UI constraint changes
 * and messages to Unity. Many members come in add and remove pairs, where removal must match the
 * earlier registration.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import com.evrirex.meta.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.meta.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.meta.base.live.framework.callback.PluginClickListener;
import com.evrirex.meta.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.meta.base.live.framework.enums.LiveUIConstrain;
import com.evrirex.meta.base.live.framework.http.LiveHttpManager;
import com.evrirex.meta.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.meta.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;

import java.lang.ref.WeakReference;

public interface ILiveRoomProvider extends ILifecycle {

	boolean dispatchPluginClickListener(View view);

	void changeUiConstrain(@LiveUIConstrain String uiConstrain);

	void destroyPlugin(BaseLivePluginDriver pluginDriver);

	LiveHttpManager getHttpManager();

	PluginActionData doPluginAction(PluginActionData actionData);

	int[] getViewInRegion(View view);

	void registerPluginAction(IPluginAction pluginAction);

	/**
	 * Removal is keyed by the action string, while registration takes the whole IPluginAction
	 * object.
	 */
	void unRegisterPluginAction(String action);

	void showActivityLoading(boolean isShow);

	void addFrameworkRequestCallBack(FrameworkRequestCallback frameworkRequestCallback);

	void backLiveRoom();

	void changeViewRegion(BaseLivePluginView view, LiveViewRegion vRegion);

	/**
	 * Places a view by a string tag; the level-based variant below is deprecated.
	 */
	void addView(BaseLivePluginDriver pluginDriver, BaseLivePluginView view, String tag, LiveViewRegion viewRegion);

	@Deprecated
	void addViewByLevel(BaseLivePluginDriver pluginDriver, BaseLivePluginView view, int priority, LiveViewRegion viewRegion);

	/**
	 * Takes only the plugin view, with no driver, tag or region as in addView.
	 */
	void removeView(BaseLivePluginView view);

	void addActivityCallback(LiveActivityCallback callback);

	void removeActivityCallback(LiveActivityCallback callback);

	/**
	 * Deprecated, yet restorePriority below takes only the class name, so a restore is matched by
	 * pluginCls alone.
	 */
	@Deprecated
	void increasePriority(BaseLivePluginDriver pluginDriver, String pluginCls);

	void restorePriority(String pluginCls);

	IRtcBridgeProvider getRtcBridge();

	Rect getAnchorPointViewRect(@LiveRegionType String anchorPoint);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void addPluginOnClickListener(PluginClickListener pluginOnClickListener);

	void removePluginOnClickListener(PluginClickListener pluginOnClickListener);

	void dispatchIrcMessage(String event, String message, String from);

	DLLogger getDLLogger();

	/**
	 * Returns the context behind a WeakReference, so callers must check get() for null once the
	 * context has been collected.
	 */
	WeakReference<Context> getWeakRefContext();

	DataStorage getDataStorage();

	IircControllerProvider getIrcControllerProvider();

	String getModule(String data);

	void changeChatUIConstrain(@ChatUIConstrain String chatUIConstrain);

	void onConfigurationChanged(Configuration newConfig);

	void addTestButton(View view);

	void sendMessageToUnity(int state, String unity, String log);
}
