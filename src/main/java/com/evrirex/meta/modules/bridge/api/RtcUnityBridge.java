/*
 * Dispatches Unity RTC calls to the registered business event listener by sorting method names
 * into three sets. The audio/video enable and mute calls, and showView/hideView, are forwarded as
 * "api.rtc.<name>". "send" and "active" are moved to the team server namespace as
 * "buss.teamserver.<name>". Unknown names are logged with the name. The TRANSPARENT_* constants
 * are the keys that unityCallCommand fills in a plugin event before posting it on the event bus
 * under EVENT_KEY.
 */
package com.evrirex.meta.modules.bridge.api;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

/** RTC */
public class RtcUnityBridge extends BaseBridge {
    public static final String NAME = "api.rtc";
    private static final String TAG = RtcUnityBridge.class.getSimpleName();
    public static final String EVENT_KEY = "CommonRtcBridge";
    public static final String EVENT_TEAM_SERVER_ENABLE_KEY ="TeamServer_ENABLE";
    public static final String EVENT_TEAM_SERVER_COMMAND_KEY = "TeamServer_COMMAND";
    public static final String NAME_TEAM_SERVER = "buss.teamserver";
    public static final String COMMAND= "command";
    //透传
    public static final String TRANSPARENT_CALLBACKAPI="transparent_callbackApi";
    public static final String TRANSPARENT_DATA="transparent_data";
    public static final String TRANSPARENT_KEY="transparent_key";
    public static final String TRANSPARENT_INDEX="transparent_index";

    //实时状态
    public static final String TEAM_SERVER_COMMAND="team_server_command";
    public static final String TEAM_SERVER_STATUS="team_server_status";

    @Override
    public void call(String methodName, BridgeRequestParams params) {
        // These four names keep the api.rtc prefix; for example, "muteAllAudio" is forwarded as
        // "api.rtc.muteAllAudio".
        if (TextUtils.equals(methodName, "enableAudio")
                || TextUtils.equals(methodName, "enableVideo")
                || TextUtils.equals(methodName, "muteAllVideo")
                || TextUtils.equals(methodName, "muteAllAudio")) {
            if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                UnityApiBridge.getInstance()
                        .getUnityBusinessEventListener()
                        .onUnityAction(NAME + "." + methodName, params);
            }
        }else if(TextUtils.equals(methodName, "showView")||TextUtils.equals(methodName, "hideView")){
            if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                UnityApiBridge.getInstance()
                        .getUnityBusinessEventListener()
                        .onUnityAction(NAME + "." + methodName, params);
            }
        }
        else if(TextUtils.equals(methodName, "send")||TextUtils.equals(methodName, "active")){
            // Only this branch changes the prefix: "send" reaches the listener as
            // "buss.teamserver.send", not "api.rtc.send".
            if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                UnityApiBridge.getInstance()
                        .getUnityBusinessEventListener()
                        .onUnityAction(NAME_TEAM_SERVER + "." + methodName, params);
            }
        }
        else {
            Loger.w(TAG ,"该指令，在插件中不支持. plugin.RtcUnityBridge." + methodName);
        }
    }



    /**
     * Packs the callback api, key, data and request index into a PluginEventData tagged with this
     * class and COMMAND. It then posts that event on PluginEventBus under EVENT_KEY.
     */
    private void  unityCallCommand(String keyCallback,String key,String data,int index){
        PluginEventData pluginEventData=PluginEventData.obtainData(RtcUnityBridge.class,COMMAND);
        pluginEventData.putString(TRANSPARENT_CALLBACKAPI,keyCallback);
        pluginEventData.putString(TRANSPARENT_KEY,key);
        pluginEventData.putString(TRANSPARENT_DATA,data);
        pluginEventData.putInt(TRANSPARENT_INDEX,index);
        PluginEventBus.onEvent(EVENT_KEY,pluginEventData);
    }

}
