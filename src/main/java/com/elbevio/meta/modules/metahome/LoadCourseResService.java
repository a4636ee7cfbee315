/*
 * Bound service that downloads course resources and reports progress back to its client. When the
 * client registers, onBindClient reads a LoadResParams extra, parses its JSON data into a
 * ConfigBean and starts the download; without that extra it only logs. For each config, the
 * module's own UnityInfo and its dependency list are handed to the CourseUnityManager singleton
 * under the course id. A listener relays the callbacks to the client on the main thread: progress
 * goes in arg1 and speed in arg2, completion sends 100, and failure sends a failure message.
 */
package com.elbevio.meta.modules.metahome;

import android.content.Intent;

import com.elbevio.meta.modules.metahome.download.CourseUnityManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.http.bean.ConfigBean;
import com.evrirex.meta.base.live.framework.http.bean.LoadResParams;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.parentsmeeting.taldownload.Downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadCourseResService extends BaseLoadService {
    private static String TAG = LoadCourseResService.class.getSimpleName();

    private boolean isNeedLoad = false;
    private DLLogger dLLogger = null;

    @Override
    public void onBindClient(Intent intent) {
        if (intent != null) {
            if (null != intent.getSerializableExtra("loadParam")) {
                LoadResParams loadResParams = (LoadResParams) intent.getSerializableExtra("loadParam");
                ConfigBean configBean = GsonUtils.fromJson(loadResParams.data, ConfigBean.class);

                isNeedLoad = true;
                dLLogger = new DLLogger();
                startOrCheckDownloadUnity(null, configBean, null, null);
                Loger.d("==========主进程bind下载课间服务成功");
            } else {
                Loger.d("==========直播进程bind下载课间服务成功");
            }
        }
    }

    private void startOrCheckDownloadUnity(String courseId, ConfigBean configBean, String
            liveId, String stuCouId) {
        startACouserUnityPreDownloads(configBean, new CourseUnityManager.CourseDownloadListener() {
            @Override
            public void onProcess(String cId, long percent, int speed) {
                // Progress is forwarded only for the course this service started, comparing the
                // numeric id with the callback's id string parsed as a long, so id 42 matches
                // "42". A percent of 100 is dropped here, so the client receives 100 only from
                // onComplete.
                if (configBean.getCourseInfo().getId() == Long.valueOf(cId).longValue() && percent != 100) {
                    AppMainHandler.post(() -> {
                        Loger.d("==========更新下载进度=====" + percent);
                        sendProgress((int) percent, speed);

                    });
                }
            }

            @Override
            public void onComplete(String cId) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sends arg1 100 and arg2 0, the one progress message the client sees at
                        // 100.
                        sendProgress(100, 0);
                    }
                });
                Loger.d("==========课包下载完毕 或 本地版本都是最新版本.");
                Map<String, String> downloadEnd = new HashMap<>();
                downloadEnd.put("downloadStatus", "InService资源下载成功, cId:"+cId);

                LiveRoomLog.recordUnityLoadChain(dLLogger, "ul_unityResDownloaded", downloadEnd);

            }

            @Override
            public void onFailure(String cId) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Loger.d("==========课包下载失败");

                        // A failure message carries no payload; the client receives only the
                        // message type.
                        sendFailure();
                        Map<String, String> downloadEnd = new HashMap<>();
                        downloadEnd.put("downloadStatus", "InService资源下载失败,"+cId);

                        LiveRoomLog.recordUnityLoadChain(dLLogger, "ul_unityResDownloaded",
                                downloadEnd);

                    }
                });
            }
        });

    }

    private void startACouserUnityPreDownloads(ConfigBean configBean, CourseUnityManager.CourseDownloadListener listener) {
        List<ConfigBean> courseInfoDTOList = new ArrayList<>();
        courseInfoDTOList.add(configBean);
        startACouserUnityPreDownloads(courseInfoDTOList, true, listener);
    }

    private void startACouserUnityPreDownloads(List<ConfigBean> courseInfoDTOList, boolean needChcek,
                                               CourseUnityManager.CourseDownloadListener listener) {
        if (courseInfoDTOList != null) {
            Loger.d(TAG, "startUnityPreDownloads:" + courseInfoDTOList.size());
        }
        //开始预下载课间资源
        Downloader.init(BaseApplication.getContext());
        // Downloader initialisation runs before this empty-list check, so the downloader is set up
        // even when there is nothing to fetch.
        if (courseInfoDTOList == null || courseInfoDTOList.isEmpty()) {
            return;
        }
        for (ConfigBean courseInfoDTO : courseInfoDTOList) {
            // A config without course info has no id to key the download under, so it is skipped.
            if (null == courseInfoDTO.getCourseInfo()) {
                continue;
            }
            // Concatenation turns the numeric id into the string key, so id 42 becomes "42", the
            // form that onProcess parses back.
            String couseId = "" + courseInfoDTO.getCourseInfo().getId();
            List<UnityInfo> unityInfoList = new ArrayList<>();

            // The module itself goes first in the list, followed by any dependencies it declares.
            unityInfoList.add(courseInfoDTO.getModInfo());
            if (courseInfoDTO.getModInfo().depList != null) {
                unityInfoList.addAll(courseInfoDTO.getModInfo().depList);
            }
            CourseUnityManager.getInstance().start(couseId, needChcek, unityInfoList, listener);
        }
    }

}
