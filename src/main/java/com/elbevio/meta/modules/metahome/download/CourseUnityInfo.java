/*
 * Per-course download entry that CourseUnityManager.start fills in and CourseUnityDao stores as
 * JSON in shared data.
 */
package com.elbevio.meta.modules.metahome.download;

import java.util.List;
import java.util.Set;

/**
 * 每节课的Unity任务
 */
public class CourseUnityInfo {
    //每节课程的唯一ID标识
    public String courseUniqueId;

    public String taskId;

    public List<String> unityInfoIdsList;

    //已下载 总数
    public int downloadedCount;

    public long progress;

    //需要下载的所有任务
    public Set<String> needDownloadTaskSet;
}
