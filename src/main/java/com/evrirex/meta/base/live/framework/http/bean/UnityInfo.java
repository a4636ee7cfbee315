/*
 * Describes a downloadable module package (version, runtime URL, MD5, package name, required
 * client version, force-update status) and its dependencies in depList. It also carries mutable
 * download state in progress, downloadStatus and downloadPriority.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnityInfo implements Serializable {
    /**
     * These are the values for downloadStatus, as its note lists. A new instance starts in the
     * not-started state because int fields default to 0.
     */
    public static int STATUS_UNDOWNLOAD = 0;//未开始
    public static int STATUS_DOWNLOADING = 1;//下载中
    public static int STATUS_DOWNLOADED = 2;//已下载
    public int version;

    @Expose(deserialize = false)
    @SerializedName(value = "file_md5", alternate = {"fileMd5", "fileMod5"})
    public String fileMd5;
    public String appClientVersion;
    public String forceUpdateStatus;

    //下载优先级
    public int downloadPriority = 0;
    public String packageName;

    /**
     * Same Gson rules as fileMd5: runtime_url or runtimeUrl on input, runtime_url on output.
     */
    @Expose(deserialize = false)
    @SerializedName(value = "runtime_url", alternate = {"runtimeUrl"})
    public String runtimeUrl;

    /**
     * id
     */
    public int id;
    public String unityVersion;
    public long progress;//download Progress
    public int downloadStatus;//STATUS_UNDOWNLOAD STATUS_DOWNLOADED STATUS_DOWNLOADING ;


    /**
     * Entries are UnityInfo themselves, so dependencies can nest; the list is null until set.
     */
    public List<UnityInfo> depList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnityVersion() {
        return unityVersion;
    }

    public void setUnityVersion(String unityVersion) {
        this.unityVersion = unityVersion;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public String getForceUpdateStatus() {
        return forceUpdateStatus;
    }

    public void setForceUpdateStatus(String forceUpdateStatus) {
        this.forceUpdateStatus = forceUpdateStatus;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRuntimeUrl() {
        return runtimeUrl;
    }

    public void setRuntimeUrl(String runtimeUrl) {
        this.runtimeUrl = runtimeUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<UnityInfo> getDepList() {
        return depList;
    }

    public void setDepList(List<UnityInfo> depList) {
        this.depList = depList;
    }
}
