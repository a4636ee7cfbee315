package com.evrirex.meta.base.live.framework.callback;

/**
 * 直播插件框架请求数据回调
 *
 */
public interface FrameworkRequestCallback {

    /**
     * 获取模块网络请求成功
     */
    default void onInitModuleRequestSuccess() {
    }

    /**
     * 获取数据网络请求成功
     */
    default void onMetaDataRequestSuccess() {
    }
}
