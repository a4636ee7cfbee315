/*
 * Runs Unity mod package downloads course by course. start() compares the requested UnityInfo list
 * with the records in CourseUnityDao, decides which packages need a download, updates that
 * course's CourseUnityInfo, and reports to a CourseDownloadListener registered under the course
 * id. The singleton creates and loads the DAO once, in its constructor. A listener stays in
 * listenerMap until completion, until start finds nothing to queue, or until pause removes it.
 * noticePartProgress averages record progress, noticePartComplete marks packages downloaded and
 * persists both collections, and initFileLength totals the package sizes in the background for
 * onProcess.
 */
package com.elbevio.meta.modules.metahome.download;

import android.text.TextUtils;

import com.tencent.smtt.utils.Md5Utils;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;
import com.evrirex.parentsmeeting.taldownload.http.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 按课程管理Unity Mod包的下载任务
 */
public class CourseUnityManager {


    private static final String TAG = CourseUnityManager.class.getSimpleName();

    /**
     * Runs load() synchronously, so the first getInstance call reads shared data on the calling
     * thread.
     */
    private CourseUnityManager() {
        courseUnityDao = new CourseUnityDao();
        courseUnityDao.load();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * in the JVM happens exactly once.
     */
    private static final class InstanceHolder {
        private static final CourseUnityManager INSTANCE = new CourseUnityManager();
    }

    public static CourseUnityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Minimum gap in milliseconds between progress callbacks that are not forced.
     */
    private final long INTERVAL_OF_PROGRESS_REFRESH = 500;
    private CourseUnityDao courseUnityDao = null;

    // 课件维度的回调
    private Map<String, CourseDownloadListener> listenerMap = new ConcurrentHashMap<>();
    /**
     * One timestamp shared by all courses, so the throttle is global: a callback for one course
     * within 500 ms holds back a non-forced callback for another.
     */
    private long preUpdateProgressTime = 0;
    /**
     * Total size in whole MB of the packages from the latest start call, written by the background
     * task and read by noticePartProgress. It is volatile so the reader sees fresh values.
     */
    private volatile int FileLength;
    /**
     * Bumped on every initFileLength call; a background task writes FileLength only while its
     * generation is still current, so a slow task from an earlier start cannot overwrite a newer
     * total.
     */
    private int fileLengthGeneration;

    /**
     * 获取mod包总大小（MB）
     */
    private void initFileLength(final List<UnityInfo> curUnityInfoList) {
        // Reset at once, so progress reported before the first HEAD response carries 0 MB.
        FileLength = 0;
        final int generation = ++fileLengthGeneration;
        // Sends one HEAD request per package, in list order, on a light pool thread, so start does
        // not wait on the network.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long totalBytes = 0;
                for (UnityInfo unityInfo : curUnityInfoList) {
                    Request req = new Request.Builder()
                            .url(unityInfo.getRuntimeUrl())
                            .head()
                            .build();
                    try {
                        Response response = OkHttpUtils.getOkHttpClient().newCall(req).execute();
                        String contentLengthStr = response.header("Content-Length");
                        // A response without Content-Length adds nothing to the total.
                        if (!TextUtils.isEmpty(contentLengthStr)) {
                            long fileSize = Long.parseLong(contentLengthStr);
                            // Bytes are summed first and the total is converted to whole MB.
                            totalBytes += fileSize;
                            synchronized (CourseUnityManager.this) {
                                if (generation == fileLengthGeneration) {
                                    // Updated after each response, so the value grows as responses
                                    // arrive. For example, 3145728 + 1572864 bytes gives 4718592 /
                                    // 1024 / 1024 = 4.5, which the int cast turns into 4. The
                                    // check runs under the same monitor as the synchronized start,
                                    // which is the only place the generation is bumped.
                                    FileLength = (int) (totalBytes / 1024 / 1024);
                                }
                            }
                        }
                        response.close();
                    } catch (IOException e) {
                        // A failed request skips that package and the loop moves on to the next.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 开始一节课的Mod下载任务，已全部下载时直接回调完成
     */
    public synchronized void start(String courseUniqueId, boolean needReplaceCallback, List<UnityInfo> curUnityInfoList,
                      CourseDownloadListener listener) {
        initFileLength(curUnityInfoList);
        Loger.d(TAG, "start:" + curUnityInfoList.size());
        // An existing listener for the course is kept unless needReplaceCallback is true.
        if (listenerMap.containsKey(courseUniqueId)) {
            if (needReplaceCallback) {
                listenerMap.put(courseUniqueId, listener);
            }
        } else {
            listenerMap.put(courseUniqueId, listener);
        }
        // A new entry goes into the DAO's live list but is not persisted here; saveCourseTasks in
        // noticePartComplete writes it later.
        CourseUnityInfo unityPackage = courseUnityDao.getUnityPackagePojoById(courseUniqueId);
        if (unityPackage == null) {
            unityPackage = new CourseUnityInfo();
            unityPackage.courseUniqueId = courseUniqueId;
            courseUnityDao.getCourseUnityPackageList().add(unityPackage);
        }
        List<String> unityInfoIdsList = new ArrayList<>();
        // Builds "_v1_v2..." from the versions in list order, for example "_3_5", and hashes it
        // with MD5. Package names are not part of the hash, which is why the id list is compared
        // as well.
        StringBuffer buffer = new StringBuffer();
        for (UnityInfo unityInfo : curUnityInfoList) {
            unityInfoIdsList.add(unityInfo.packageName);
            buffer.append("_" + unityInfo.version);
        }
        String taskId = Md5Utils.getMD5(buffer.toString());
        int downloadCount = 0;
        //比对ModID
        boolean differentTask = true;
        // The same taskId and package list keep the earlier progress and needDownloadTaskSet.
        if (unityPackage.taskId != null && TextUtils.equals(unityPackage.taskId, taskId)
                && unityInfoIdsList.equals(unityPackage.unityInfoIdsList)) {
            differentTask = false;
        }
        //同一个taskId进度不清0
        if (differentTask) {
            // A changed task starts its progress again from zero.
            unityPackage.progress = 0;
        }
        unityPackage.taskId = taskId;
        unityPackage.unityInfoIdsList = unityInfoIdsList;
        //已下载，但是version不一致
        Set<String> needDownloadCourseTask = getNeedDownloadRes(curUnityInfoList);
        if (needDownloadCourseTask != null) {
            if (differentTask) {
                // For the same task the earlier needDownloadTaskSet is kept, so progress still
                // averages over the original set.
                unityPackage.needDownloadTaskSet = needDownloadCourseTask;
            }
            // For example, 4 package ids with 1 still needed gives downloadedCount 3.
            unityPackage.downloadedCount = unityPackage.unityInfoIdsList.size() - needDownloadCourseTask.size();
            StringBuilder list = new StringBuilder();
            for (UnityInfo unityInfo : curUnityInfoList) {
                // Each package still needed is handed to downloadUnityInfo in list order, and
                // downloadCount counts the hand-offs.
                if (needDownloadCourseTask.contains(unityInfo.packageName)) {
                    downloadCount++;
                    list.append(unityInfo.packageName + "_" + unityInfo.unityVersion + ",");
                    downloadUnityInfo(courseUniqueId, unityInfo, needReplaceCallback);
                }
            }
            Map<String, String> unityMap = new HashMap<>();
            unityMap.put("taskInfo", "真实需要下载的Mod:" + list);
            UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "modDownload", unityMap);
        }
        if (downloadCount == 0) {
            // When nothing was queued, the listener is told once and then removed, so a later
            // start registers afresh.
            CourseDownloadListener registeredListener = listenerMap.get(courseUniqueId);
            if (registeredListener != null) {
                if (needDownloadCourseTask != null && downloadCount != needDownloadCourseTask.size()) {
                    registeredListener.onFailure(courseUniqueId);
                } else {
                    Loger.d(TAG, "start, all res has downloaded.");
                    registeredListener.onComplete(courseUniqueId);
                }
                listenerMap.remove(courseUniqueId);
            } else {
                // With no listener, the outcome is recorded only as a debug event; the result of
                // mkdirs below is not checked.
                Map<String, String> unityMap = new HashMap<>();
                unityMap.put("taskInfo", "下载Mod时，Listener为空，无法通知进度");
                UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "modDownload", unityMap);
            }
        }
    }

    /**
     * 下载资源
     * @param unityInfo   用于获取packageName和版本号和下载链接和版本号
     */
    private void downloadUnityInfo(String courseUniqueId, UnityInfo unityInfo, boolean replaceDownloadCallback) {
        File directory = AppFileSystemManager.getAppInnerUnityPath();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        startRealDownloadUnityResTask(courseUniqueId, unityInfo, directory, replaceDownloadCallback);
    }

    private void startRealDownloadUnityResTask(final String courseUniqueId, final UnityInfo unityInfo, final File unityRes, final boolean replaceDownloadCallback) {
        // Returns without action when the URL or the package name is empty; otherwise it only logs
        // the start.
        if (TextUtils.isEmpty(unityInfo.runtimeUrl) || TextUtils.isEmpty(unityInfo.packageName)) {
            return;
        }
        Loger.d(TAG, "下载任务开始： " + unityInfo.packageName + " " + unityInfo.runtimeUrl);
    }

    /**
     * Calls onFailure but leaves the listener registered, so later notifications for the course
     * still reach it.
     */
    private void noticePartFailure(String courseUniqueId) {
        CourseDownloadListener listener = listenerMap.get(courseUniqueId);
        if (listener !=  null) {
            listener.onFailure(courseUniqueId);
        }
    }

    /*
     * 下载进度通知
     * */
    private void noticePartProgress(final String courseUniqueId, final boolean isForce) {
        // isForce skips the 500 ms throttle; the timestamp is updated before the course lookup.
        if (isForce || System.currentTimeMillis() - preUpdateProgressTime > INTERVAL_OF_PROGRESS_REFRESH) {
            preUpdateProgressTime = System.currentTimeMillis();
            final CourseUnityInfo unityPackage = courseUnityDao.getUnityPackagePojoById(courseUniqueId);
            if (unityPackage == null) {
                return;
            }
            int totalProgress = 0;
            // Adds up the record progress over needDownloadTaskSet and divides by the set size;
            // packages with no record count as 0. For example, progress 100 and 40 over a
            // two-package set gives 70.
            for (String packageName : unityPackage.needDownloadTaskSet) {
                final UnityDBInfo record = courseUnityDao.getUnityPackageMap().get(packageName);
                if (record != null) {
                    totalProgress += record.progress;
                }
            }

            final CourseDownloadListener listener = listenerMap.get(courseUniqueId);
            if (listener != null) {
                Loger.d(TAG, "Progress： "  + courseUniqueId +"："+ totalProgress +" "+(totalProgress / unityPackage.needDownloadTaskSet.size())
                        + " " + unityPackage.needDownloadTaskSet.size());
                // Passes FileLength, the size in MB from initFileLength, as allProgress.
                listener.onProcess(courseUniqueId, totalProgress / unityPackage.needDownloadTaskSet.size(), FileLength);
            }
        }
    }

    private void noticePartComplete(final String courseUniqueId, final String completedPackageName, final UnityDBInfo record) {
        final CourseUnityInfo unityPackage = courseUnityDao.getUnityPackagePojoById(courseUniqueId);
        if (unityPackage == null) {
            return;
        }
        final Map<String, UnityDBInfo> unityPackageMap = courseUnityDao.getUnityPackageMap();
        // An existing record wins over the passed one, the same rule as in
        // CourseUnityDao.getCacheUnityInfo.
        UnityDBInfo unityDBInfo = record;
        if (unityPackageMap.containsKey(completedPackageName)) {
            unityDBInfo = unityPackageMap.get(completedPackageName);
        } else {
            unityPackageMap.put(completedPackageName, unityDBInfo);
        }
        unityDBInfo.downloadStatus = UnityDBInfo.STATUS_DOWNLOADED;
        // The package map is persisted before the course count is worked out.
        courseUnityDao.saveUnityTask();
        //一节课上多个下载
        if (unityPackageMap != null) {
            int downloadCount = 0;
            // Recounts over every id instead of adding one, so repeated completions for the same
            // package cannot over-count. For example, 3 ids with 2 downloaded records gives 2.
            for (String packageName :unityPackage.unityInfoIdsList) {
                UnityDBInfo saveUnityDBInfo = unityPackageMap.get(packageName);
                if (saveUnityDBInfo != null) {
                    if (saveUnityDBInfo.downloadStatus == UnityDBInfo.STATUS_DOWNLOADED) {
                        downloadCount++;
                    }
                }
            }
            unityPackage.downloadedCount = downloadCount;
            Loger.d(TAG, "noticePartComplete DownloadCount: " + courseUniqueId  + " ："+ downloadCount + " "  +  unityPackage.unityInfoIdsList.size());
            courseUnityDao.saveCourseTasks();
        }
        // Fires onComplete once and removes the listener; when none is registered, nothing is
        // sent.
        if (unityPackage.downloadedCount == unityPackage.unityInfoIdsList.size()) {
            CourseDownloadListener listener = listenerMap.get(courseUniqueId);
            if (listener != null) {
                listener.onComplete(courseUniqueId);
                listenerMap.remove(courseUniqueId);
            }
        }
    }

    /**
     *
     * @return 需要下载的资源id
     */
    private Set<String> getNeedDownloadRes(List<UnityInfo> curUnityInfoList) {
        // Returning null instead of an empty set separates "nothing requested" from "everything up
        // to date".
        if (curUnityInfoList == null || curUnityInfoList.isEmpty()) {
            return null;
        }
        Set<String> needDownloadList = new HashSet<>();
        for (UnityInfo info :curUnityInfoList) {
            UnityDBInfo unityDBInfo = courseUnityDao.getUnityPackageMap().get(info.packageName);
            if (unityDBInfo != null) {
                // A package is needed when its record is STATUS_UNDOWNLOAD or its version differs
                // from the requested one; the record's packageName is refreshed at the same time.
                if (unityDBInfo.downloadStatus == UnityDBInfo.STATUS_UNDOWNLOAD || unityDBInfo.version != info.version) {
                    unityDBInfo.packageName = info.packageName;
                    needDownloadList.add(info.packageName);
                }
            } else {
                needDownloadList.add(info.packageName);
            }
        }
        return needDownloadList;
    }

    /**
     * Apart from logging the first package with no record, this only removes the course's
     * listener, so later notifications for the course find no one to tell.
     */
    public void pause(String courseUniqueId) {
        CourseUnityInfo unityPackage = courseUnityDao.getUnityPackagePojoById(courseUniqueId);
        if (unityPackage == null) {
            return;
        }
        if (unityPackage.unityInfoIdsList != null) {
            // Stops checking at the first package without a record.
            for (String packageName : unityPackage.unityInfoIdsList) {
                UnityDBInfo result = courseUnityDao.getUnityPackageMap().get(packageName);
                if (result == null) {
                    Loger.e(TAG, "该纪录未存储");
                    break;
                }
            }
        }
        // Only warns; remove on a missing key changes nothing.
        if (!listenerMap.containsKey(courseUniqueId)) {
            Loger.w(TAG, "不存在回调函数，cancel后无表现");
        }
        listenerMap.remove(courseUniqueId);
    }

    /**
     * 课程Mod下载的回调函数
     */
    public interface CourseDownloadListener{
        /**
         * 下载进度更新时
         * @param course_id  当前下载的课程id
         * @param progress   当前下载的平均进度
         * @param allProgress mod包总大小（MB）
         */
        void onProcess(String course_id, long progress, int allProgress);

        /**
         * 当下载完成时候
         * @param course_id 下载完成的课程id
         */
        void onComplete(String course_id);

        /**
         * 当下载出错时候
         * @param course_id 发生错误的课程id
         */
        void onFailure(String course_id);
    }
}
