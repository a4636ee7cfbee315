/*
 * Holds one lazily created registry that maps module names to bridges, and
 * UnityApiBridgeDispatcher looks up every Unity request in it. The constructor registers the HTTP
 * bridge and one shared NormalPluginBridge under each name in NAMES, and other bridges are added
 * and removed by name while the app runs.
 */
package com.elbevio.meta.modules.metaunity.bridges;

import com.elbevio.meta.modules.metaunity.bridges.api.HttpClientBridge;
import com.evrirex.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Unity相关请求的管理类.(Bridge)
 * <p>
 * 一个Bridge类，通常提供一些API接口给Unity来进行调用，用于扩展APP的能力
 * <p>
 * 一个Bridge类，可以同时提供多个API接口给Unity进行调用
 * <p>
 * 为了调用方便，通常需要在 UnityApiBridgeDispatcher 中链接到对应的Bridges
 * <p>
 * 所有BridgeModule的添加都由UnityApiBridgeManager统一管理
 * <p>
 * 根据不同的业务，需要把对应的Bridge加入到Manager中，业务的BridgeModule需要在不同的业务结束时，从Manager中移除
 */
public class UnityApiBridgeManager {

    // 帮助类，用于存储 所有Module 。
    private Map<String, BaseBridge> bridgeMap = new HashMap<String, BaseBridge>();

    // single instance of UnityApiBridgeManager
    private UnityApiBridgeManager() {
        // This runs on the first getInstance, so BaseApplication.getContext must already be usable
        // at that point.
        addDefaultBridge();
    }

    public void addDefaultBridge() {
        addBridge(HttpClientBridge.NAME, new HttpClientBridge(BaseApplication.getContext()));

        // 插件无需回调的接口
        NormalPluginBridge normalBridge = new NormalPluginBridge();
        // The same instance is stored under every name.
        for (String name : NormalPluginBridge.NAMES) {
            addBridge(name, normalBridge);
        }
    }

    /**
     * UnityApiBridgeManager的单例获取
     *
     * @return
     */
    public static UnityApiBridgeManager getInstance() {
        // The JVM initialises the holder class once, on first access, so the instance is created
        // lazily without explicit locking.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 用于单实例的初始化.
     */
    private static final class InstanceHolder {
        private static final UnityApiBridgeManager INSTANCE = new UnityApiBridgeManager();
    }

    /**
     * 注册Module
     *
     * @param name
     * @param bridge
     */
    public void addBridge(String name, BaseBridge bridge) {
        // A name that already exists is replaced, not duplicated.
        bridgeMap.put(name, bridge);
    }

    /**
     * 是否包含Module
     *
     * @param name
     * @return
     */
    public boolean containsBridge(String name) {
        return bridgeMap.containsKey(name);
    }

    /**
     * 移除Module
     *
     * @param name
     */
    public void removeBridge(String name) {
        bridgeMap.remove(name);
    }

    /**
     * 获取Module
     *
     * @param name
     * @return
     */
    public BaseBridge getBridge(String name) {
        // Returns null for an unknown name, and the dispatcher then logs and drops the request.
        return bridgeMap.get(name);
    }

}
