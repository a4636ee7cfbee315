/*
 * A read view over UnityInfo that uses a fresh UnityInfo in place of null, so its getters give
 * defaults (0 for id and version, null for strings and depList). Download progress, status and
 * priority are not exposed here.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import java.util.List;

public class UnityInfoProxy {
    private UnityInfo unityInfo;

    /**
     * Keeps the reference, so later changes to the UnityInfo are visible through this proxy.
     */
    public UnityInfoProxy(UnityInfo config) {
        if (config == null) {
            unityInfo = new UnityInfo();
        } else {
            unityInfo = config;
        }
    }


    /**
     * id
     */
    public int getId() {
        return unityInfo.getId();
    }

    public String getUnityVersion() {
        return unityInfo.getUnityVersion();
    }

    //虚拟库依赖安卓版本
    public String getAppClientVersion() {
        return unityInfo.getAppClientVersion();
    }

    //强制更新状态
    public String getForceUpdateStatus() {
        return unityInfo.getForceUpdateStatus();
    }

    //资源更新版本
    public int getVersion() {
        return unityInfo.getVersion();
    }

    //虚拟库资源包下载地址
    public String getRuntimeUrl() {
        return unityInfo.getRuntimeUrl();
    }


    //md5
    public String getFileMd5() {
        return unityInfo.getFileMd5();
    }

    //包名
    public String getPackageName() {
        return unityInfo.getPackageName();
    }

    //依赖的模块
    public List<UnityInfo> getDepList() {
        return unityInfo.getDepList();
    }
}
