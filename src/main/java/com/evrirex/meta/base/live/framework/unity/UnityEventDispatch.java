/*
 * Routes a unity message to plugin drivers. By message type, it looks up the plugin class entries
 * registered in the provider's type map and adds those registered under "all". It then delivers
 * the message, from a Runnable posted to the main handler, to each entry whose class has an active
 * driver. The lookup runs on the calling thread.
 */
package com.evrirex.meta.base.live.framework.unity;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.evrirex.meta.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * describe： unity 事件分发，本类根据插件关系 map 分发 unity 事件至各插件
 */
public class UnityEventDispatch {
    /**
     * Map key whose entries receive every message type, placed after the type's own entries.
     */
    private static final String unityAll = "all";
    private ILiveControllerProvider mLiveControllerProvider;

    public UnityEventDispatch(ILiveControllerProvider liveControllerProvider) {
        mLiveControllerProvider = liveControllerProvider;
    }

    public void dispatchUnitEvent(String irctype, BridgeRequestParams requestParams) {
        findPluginObjectAndDispatch(irctype, requestParams, findUnityTypeClassNameList(irctype));
    }

    private void realDispatch(String irctype, String ircmsg, BaseLivePluginDriver baseLivePluginDriver) {
        if (baseLivePluginDriver == null) {
            return;
        }
        baseLivePluginDriver.onUnityMessage(irctype, ircmsg);

    }

    /**
     * An empty type, a null provider or a null map gives null. When both lists exist, a new list
     * is built with the type's entries first, so the lists in the map stay unchanged. When only
     * one list exists, the map's own list is returned.
     */
    private List<PluginClassInfo> findUnityTypeClassNameList(String irctype) {
        List<PluginClassInfo> unityTypeClass;
        List<PluginClassInfo> unityALLClass;
        if (!TextUtils.isEmpty(irctype)) {
            if (mLiveControllerProvider == null) {
                return null;
            }
            Map<String, List<PluginClassInfo>> unityTypeMap = mLiveControllerProvider.getUnityTypeMap();
            if (unityTypeMap == null) {
                return null;
            }
            unityTypeClass = unityTypeMap.get(irctype);
            unityALLClass = unityTypeMap.get(unityAll);
            if (unityALLClass != null && unityTypeClass != null) {
                // 合并到新列表，不改动 map 中保存的列表
                List<PluginClassInfo> merged = new ArrayList<>(unityTypeClass);
                merged.addAll(unityALLClass);
                return merged;
            } else if (unityTypeClass != null) {
                return unityTypeClass;
            } else {
                return unityALLClass;
            }
        }
        return null;
    }

    private void findPluginObjectAndDispatch(final String irctype, final BridgeRequestParams
            requestParams, final List<PluginClassInfo> unityTypeClassNamelist) {
        // A non-null list implies a non-null provider, because the lookup returns null otherwise.
        if (unityTypeClassNamelist == null) {
            return;
        }
        // The active map is captured now but read when the Runnable runs, so drivers added to or
        // removed from that same map in between are seen as they are at that later point.
        final Map<String, BaseLivePluginDriver> active = mLiveControllerProvider.getActivePluginMap();
        if (active == null) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Entries are handled in list order. A class named in both lists is dispatched
                // twice, and classes without an active driver are skipped.
                for (int i = 0; i < unityTypeClassNamelist.size(); i++) {
                    String className = unityTypeClassNamelist.get(i).getClassName();
                    BaseLivePluginDriver baseLivePluginDriver = active.get(className);
                    if (baseLivePluginDriver == null) {
                        continue;
                    }
                    //如果requestParams为null，分发空消息
                    if (requestParams == null) {
                        realDispatch(irctype, "", baseLivePluginDriver);
                    } else {
                        realDispatch(irctype, requestParams.datas, baseLivePluginDriver);
                    }
                }
            }
        });
    }
}
