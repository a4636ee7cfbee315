/*
 * Keeps the Unity mod download state in the app's shared data as JSON, in two parts: a map from
 * package name to UnityDBInfo record, and a list of per-course CourseUnityInfo entries. load()
 * must run before the lookups, because getCacheUnityInfo and saveUnityInfoRecord use the map with
 * no null check. When nothing is stored or the JSON fails to parse, load() falls back to empty
 * collections and then sends a debug analytics event. Callers change the live collections that the
 * getters return, then call saveUnityTask or saveCourseTasks to write them back under the same
 * keys.
 */
package com.elbevio.meta.modules.metahome.download;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.RunningEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取数据存储数据
 */
public class CourseUnityDao {

    /*
    * 已下载Mod列表
    * */
    private static final String UNITY_DOWNLOAD_DATA_KEY = "UNITY_DOWNLOAD_DATA";

    /**
     * 当节课下载 的数据 每次上课的数据的存储
     */
    private static final String COURSE_UNITY_DOWNLOAD_DATA_KEY =
            "COURSE_UNITY_DOWNLOAD_DATA";

    /**
     * Package name to download record. It is null until load() runs, and load() sets it to an
     * empty HashMap when the stored string is empty or fails to parse.
     */
    private Map<String, UnityDBInfo> unityPackageMap = null;
    /**
     * One entry per course, matched by courseUniqueId through a linear search in
     * getUnityPackagePojoById.
     */
    private List<CourseUnityInfo> courseUnityPackageList = null;



    /**
     * Returns the live map itself, so changes callers make are exactly what saveUnityTask
     * serializes.
     */
    public Map<String, UnityDBInfo> getUnityPackageMap() {
        return unityPackageMap;
    }

    public List<CourseUnityInfo> getCourseUnityPackageList() {
        return courseUnityPackageList;
    }

    /**
     * Reads the course list first, then the package map, and sends both raw strings in one
     * analytics event.
     */
    public void load() {
        ShareDataManager shareDataManager = BaseApplication.getInstance().getShareDataManager();

        // Read with the same third argument, SHAREDATA_APP, that saveCourseTasks writes with.
        String courseUnityInfoJsonStr = shareDataManager.getString(COURSE_UNITY_DOWNLOAD_DATA_KEY, "", ShareDataManager.SHAREDATA_APP);
        List<CourseUnityInfo> list;
        // The empty default passed to getString stands for "nothing stored yet".
        if (!TextUtils.isEmpty(courseUnityInfoJsonStr)) {
            try {
                list = GsonUtils.fromJson(courseUnityInfoJsonStr, new TypeToken<List<CourseUnityInfo>>() {}.getType());
                this.courseUnityPackageList = list;
            } catch (Exception e) {
                e.printStackTrace();
                courseUnityPackageList = new ArrayList<CourseUnityInfo>();
            }
        } else {
            courseUnityPackageList = new ArrayList<CourseUnityInfo>();
        }

        String unityInfoJsonStr = shareDataManager.getString(UNITY_DOWNLOAD_DATA_KEY, "", ShareDataManager.SHAREDATA_APP);
        Map<String, UnityDBInfo> map;

        if (!TextUtils.isEmpty(unityInfoJsonStr)) {
            try {
                map = GsonUtils.fromJson(unityInfoJsonStr, new TypeToken<Map<String, UnityDBInfo>>() {}.getType());
                unityPackageMap = map;
            } catch (Exception e) {
                e.printStackTrace();
                unityPackageMap = new HashMap<>();
            }
        } else {
            unityPackageMap = new HashMap<>();
        }

        // Logs the raw JSON strings, which may be empty, so the event records the state exactly as
        // loaded.
        Map<String, String> unityMap = new HashMap<>();
        unityMap.put("taskInfo", "初始化Mod Download");
        unityMap.put("courseUnityData", courseUnityInfoJsonStr);
        unityMap.put("downloadedUnityData", unityInfoJsonStr);
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "modDownload", unityMap);
    }

    /*
     * 记录当前普通task任务
     * */
    public void saveUnityTask()
    {
        // Writes nothing when load() has not run yet.
        if (unityPackageMap == null) {
            return;
        }
        try {
            // Serializes with the same map type that load() parses, so a save followed by a load
            // gives back the same shape.
            String str = GsonUtils.toJson(unityPackageMap, new TypeToken<Map<String, UnityDBInfo>>() {}.getType());
            BaseApplication baseApplication = BaseApplication.getInstance();
            baseApplication.getShareDataManager().put(UNITY_DOWNLOAD_DATA_KEY, str, ShareDataManager.SHAREDATA_APP, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCourseTasks() {
        if (courseUnityPackageList == null) {
            return;
        }
        try {
            String str = GsonUtils.toJson(courseUnityPackageList, new TypeToken<List<CourseUnityInfo>>() {}.getType());
            BaseApplication baseApplication = BaseApplication.getInstance();
            baseApplication.getShareDataManager().put(COURSE_UNITY_DOWNLOAD_DATA_KEY, str, ShareDataManager.SHAREDATA_APP, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored record when packageName is already present and ignores the passed one;
     * otherwise it stores the passed record and returns it. For example, a first call with r1
     * stores r1, and a later call with r2 returns r1. Nothing is persisted until saveUnityTask.
     */
    public UnityDBInfo getCacheUnityInfo(String packageName, UnityDBInfo record) {
        if (unityPackageMap.containsKey(packageName)) {
            record = unityPackageMap.get(packageName);
        } else {
            unityPackageMap.put(packageName, record);
        }
        return record;
    }

    /**
     * Uses the same lookup as getCacheUnityInfo, then marks whichever record it ends up with as
     * STATUS_UNDOWNLOAD. An existing record is reset too, so getNeedDownloadRes will list that
     * package again.
     */
    public void saveUnityInfoRecord(String packageName, UnityDBInfo record) {
        if (unityPackageMap.containsKey(packageName)) {
            record = unityPackageMap.get(packageName);
        } else {
            unityPackageMap.put(packageName, record);
        }
        record.downloadStatus = UnityDBInfo.STATUS_UNDOWNLOAD;
    }

    /**
     * Returns the first entry whose courseUniqueId matches, or null when the list is null or
     * nothing matches; TextUtils.equals also treats two nulls as equal.
     */
    public CourseUnityInfo getUnityPackagePojoById(String courseUniqueId) {
        if (getCourseUnityPackageList() == null) {
            return null;
        }
        for (CourseUnityInfo courseUnityInfo : getCourseUnityPackageList()) {
            if (TextUtils.equals(courseUniqueId, courseUnityInfo.courseUniqueId)) {
                return courseUnityInfo;
            }
        }
        return null;
    }

}
