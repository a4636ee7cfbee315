/*
 * Posts Unity loading progress on the plugin event bus; every event goes under IUnityKey.UNITY and
 * is told apart by its sub-key. Only the load result carries a parameter.
 */
package com.evrirex.meta.modules.eventkeys.unity;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

import javax.annotation.Nonnull;

public class UnityActionBridge {

    /**
     * Unity开始加载
     */
    public static void unityLoadStart(@Nonnull Class srcClz) {
        PluginEventBus.onEvent(IUnityKey.UNITY, PluginEventData.obtainData(srcClz, IUnityKey.UNITY_START_LOAD));
    }

    /**通知unity加载结果，loaded=true表示加载成功，否则失败*/
    public static void unityLoaded(Class srcClz, Boolean loaded) {
        PluginEventData eventData = PluginEventData.obtainData(srcClz, IUnityKey.unityLoaded);
        // The flag is stored under the same string as the sub-key, so listeners read unityLoaded
        // both to match the event and to get its value.
        eventData.putBoolean(IUnityKey.unityLoaded, loaded);
        PluginEventBus.onEvent(IUnityKey.UNITY, eventData);
    }

    /**
     * 场景加载完成
     * */
    public static void unitySceneDidLoad(Class srcCls) {
        PluginEventBus.onEvent(IUnityKey.UNITY, PluginEventData.obtainData(srcCls, IUnityKey.UNITY_SCENE_DID_LOAD));
    }
    /**
     * 测试unity首次调用Android的事件
     * */
    public static void testUnityFirstCallAndroid(@Nonnull Class srcClz) {
        PluginEventBus.onEvent(IUnityKey.UNITY, PluginEventData.obtainData(srcClz, IUnityKey.UNITY_TEST_FIRST_UNITY_CALL_ANDROID));
    }
}
