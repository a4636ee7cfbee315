/*
 * Contract for a plugin: destroy itself, take general and Unity-prefixed messages, and react to
 * configuration changes.
 */
package com.evrirex.meta.base.live.framework.plugin;

import android.content.res.Configuration;

/**
 * 插件生命周期
 */
public interface ILivePluginDriver {
    /**
     * 销毁自身
     */
    void destroySelf();

    void onMessage(String message, String extraInfo);

    /**
     * 名称以"unity"开始
     */
    void onUnityMessage(String message, String extraInfo);

    void onConfigurationChanged(Configuration newConfig);
}
