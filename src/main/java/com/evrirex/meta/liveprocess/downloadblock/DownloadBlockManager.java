/*
 * Prepares Unity resource packages before the live room continues. It decides which packages need
 * a download and which only need extracting, downloads them as one batch, then checks each zip's
 * MD5 and extracts the packages one at a time. The download observer and the extraction callbacks
 * write shared progress fields and post message codes to a main-looper Handler, which turns most
 * of them into CallBack calls. init must run first, because it sets the folder, the package info,
 * the callback and the extract-only list that the checks fill. A 30-second timer, restarted on
 * each progress event, shows an exit dialog if downloads stall; onDestroy drops all pending
 * messages.
 */
package com.evrirex.meta.liveprocess.downloadblock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.hms.framework.common.StringUtils;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProcessProvider;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBlockManager {

    /**
     * Event id used by every log record this class sends to both loggers.
     */
    private final static String EVENT_ID = "modDownload";

    private UnityInfoProxy mUnityInfo;
    private File mDisResFolder;
    /**
     * Packages whose zip is already on disk but still needs extracting. checkNeedDownloadRes fills
     * it, so init must create it before checkUnityMods runs.
     */
    private List<UnityInfo> mOnlyZipPath;
    private ArrayList<TaskEntity> mNeedDownloadTasks;

    /**
     * Packages to extract, in order: first those queued for download, then the extract-only ones
     * that onSuccess appends. mUnZipSize indexes into this list.
     */
    private ArrayList<UnityInfo> mNeedDownloadMods;
    private CallBack mCallBack;
    private Context mContext;

    /**
     * The byte fields are reused. During the download they hold the batch's bytes; from onSuccess
     * on they hold the sum of the zip sizes and the bytes extracted so far.
     */
    private volatile long mTotalLength;
    private volatile long mCurLength;
    private volatile int mTotalCount;
    private volatile int mCurCount;
    /**
     * Overall download percent, 0 to 100, computed in onPercent across all files.
     */
    private volatile int mPercent;

    private AtomicBoolean isLoading;
    private ILiveRoomProcessProvider mLiveRoomProvider;

    /**
     * Index of the next package to extract, which is also the count of packages already extracted.
     */
    private int mUnZipSize = 0;
    /**
     * Retries left for the current package's extraction; reset to 3 after each package that
     * succeeds.
     */
    private int mUnZipFailCount = 3;

    private String errorMsg;

    /**
     * Message codes handled by mHandler, posted as Message.what.
     */
    private final static int TYPE_PERCENT = 2;
    private final static int TYPE_PREPARE = 3;
    private final static int TYPE_FAILURE = 4;
    private final static int TYPE_ZIP_PERCENT = 5;
    private final static int TYPE_DOWNLOAD_SUCESS = 6;
    private final static int TYPE_UNZIP = 7;
    private final static int TYPE_TIMEOUT = 8;

    /**
     * Runs on the main looper. When no callback is set, every message is dropped, including the
     * unzip step and the timeout dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mCallBack == null) return false;
            switch (message.what) {
                case TYPE_PREPARE:
                    if (mCallBack != null) {
                        mCallBack.onDownloadPrepare();
                    }
                    break;
                case TYPE_PERCENT:
                    if (mCallBack != null) {
                        mCallBack.onDownloadProgress(mPercent, buildPercentStr(), false);
                    }
                    break;
                case TYPE_ZIP_PERCENT:
                    if (mCallBack != null) {
                        // Extraction percent by bytes, e.g. 1500 of 6000 bytes gives 25; capped at
                        // 100 in case the reported bytes exceed the summed zip sizes.
                        int percent = (int) ((float) (mCurLength * 100) / (float) (mTotalLength));
                        if (percent > 100) {
                            percent = 100;
                        }
                        mCallBack.onZip(percent, "解压中 " + percent + "%");
                    }
                    break;
                case TYPE_FAILURE:
                    if (mCallBack != null) {
                        mCallBack.onFailure(errorMsg);
                    }
                    break;
                case TYPE_DOWNLOAD_SUCESS:
                    if (mCallBack != null) {
                        mCallBack.onDownloadProgress(100, "下载成功", false);
                    }
                    break;
                case TYPE_UNZIP:
                    // Extraction runs as a chain of TYPE_UNZIP messages, one package per message.
                    unZipMods();
                    break;
                case TYPE_TIMEOUT:
                    // Fires only after 30 seconds with no download progress.
                    showDialog();
                    break;
            }
            return false;
        }
    });

    public DownloadBlockManager() {
        isLoading = new AtomicBoolean();
        isLoading.set(false);
    }

    /**
     * Shows completed files over total, e.g. curCount 2 of 4 gives " (1/4)". Returns empty before
     * any byte total is known or when there is no context.
     */
    private String buildPercentStr() {
        if (mTotalLength == 0 || (mContext == null)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" (" + String.valueOf(mCurCount - 1) + "/" + String.valueOf(mTotalCount) + ")");
        return stringBuffer.toString();
    }

    /**
     * Stores the dependencies, resets the extract-only list and decides the work, then takes one
     * of three paths: nothing to do (onAllSuccess at once), extraction only (skips the download by
     * calling observer.onSuccess directly), or a batch download guarded by a timeout.
     */
    public void init(Context context, ILiveRoomProcessProvider liveRoomProvider, CallBack callBack) {
        this.mLiveRoomProvider = liveRoomProvider;
        mDisResFolder = AppFileSystemManager.getAppInnerUnityPath();
        mUnityInfo = mLiveRoomProvider.getDataStorage().getUnityInfo();
        mCallBack = callBack;
        this.mContext = context;
        isLoading.set(true);
        mOnlyZipPath = new ArrayList<>();
        mNeedDownloadTasks = checkUnityMods();


        // Removing first keeps a single pending prepare message if init is called again.
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_PREPARE);
            mHandler.sendEmptyMessage(TYPE_PREPARE);
        }

        if ((mNeedDownloadTasks == null) || mNeedDownloadTasks.isEmpty()) {
            if (mOnlyZipPath.isEmpty()) {
                if (mCallBack!=null){
                    mCallBack.onAllSuccess();
                }
            }else {
                if (mLiveRoomProvider != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "start");
                    JSONObject jsonObject = new JSONObject();
                    for (UnityInfo unityInfo : mOnlyZipPath) {
                        try {
                            jsonObject.put(unityInfo.getPackageName(), unityInfo.getVersion());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    map.put("task", jsonObject.toString());
                    map.put("sno", "100.1");
                    mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                    mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
                }
                // Goes straight to the post-download step, which appends mOnlyZipPath to the
                // extraction list and starts unzipping.
                observer.onSuccess();
            }
        } else {
            // The observer below receives progress, success and failure for the whole batch.
            DownloadHelper.getInstance(mContext).downloadBatchNow(2, mNeedDownloadTasks, observer);
            // Arms the stall timeout: onPercent re-arms it, and onSuccess and onFailure cancel it.
            mHandler.sendEmptyMessageDelayed(TYPE_TIMEOUT, 30000);
            if (mLiveRoomProvider != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "start");
                JSONObject jsonObject = new JSONObject();
                for (TaskEntity taskEntity : mNeedDownloadTasks) {
                    try {
                        jsonObject.put(taskEntity.getFileUrl(), taskEntity.getDstPath());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                map.put("tasks", jsonObject.toString());
                map.put("sno", "100.1");
                mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
            }
        }
    }

    /**
     * Builds download tasks for the main package and its dependencies. The main package is copied
     * into a fresh UnityInfo and added after the dependencies, so it is checked last. Packages
     * that only need extracting go to mOnlyZipPath instead of the returned list.
     */
    public ArrayList<TaskEntity> checkUnityMods() {
        ArrayList<TaskEntity> needDownloadList = new ArrayList<>();
        mNeedDownloadMods = new ArrayList<>();
        if (mUnityInfo != null) {
            UnityInfo unityInfo = new UnityInfo();
            unityInfo.setPackageName(mUnityInfo.getPackageName());
            unityInfo.setVersion(mUnityInfo.getVersion());
            unityInfo.setFileMd5(mUnityInfo.getFileMd5());
            unityInfo.setId(mUnityInfo.getId());
            unityInfo.setRuntimeUrl(mUnityInfo.getRuntimeUrl());
            List<UnityInfo> unityInfos = mUnityInfo.getDepList();
            unityInfos.add(unityInfo);
            for (UnityInfo info : unityInfos) {
                if (checkNeedDownloadRes(info)) {
                    TaskEntity taskEntity = new TaskEntity();
                    taskEntity.setFileUrl(info.getRuntimeUrl());
                    // Downloads straight to the versioned zip path that extraction later reads.
                    taskEntity.setDstPath(getDstModZipPath(info));
                    needDownloadList.add(taskEntity);
                    mNeedDownloadMods.add(info);
                }
            }
        }
        return needDownloadList;
    }

    /**
     * Decides per package using the marker stored under the package name, which onDataSucess
     * writes as runtime URL plus version after extraction. There is no work when the marker
     * matches, the folder has files and the zip exists. The package is queued for extraction only
     * when the zip exists and either the marker is missing or differs, or the folder is missing.
     * Otherwise it needs a download. Example: the marker matches and the zip exists but the folder
     * is empty, so neither extraction branch applies and the package is downloaded again.
     */
    public boolean checkNeedDownloadRes(UnityInfo info) {
        boolean needDownload = false;
        String runtimeUrl = info.getRuntimeUrl();
        int version = info.getVersion();
        String dstModDirPath = getDstModDirPath(info);
        String dstModZipPath = getDstModZipPath(info);
        String needDownUrl = ShareDataManager.getInstance().getString(info.getPackageName(), "", 2);
        File modDir = new File(dstModDirPath);
        // 资源压缩包
        File resZipFilePath = new File(dstModZipPath);
        if (!TextUtils.isEmpty(needDownUrl) && TextUtils.equals(needDownUrl, runtimeUrl + version)) {
            // 解压文件的路径
            if (modDir.exists() && modDir.isDirectory() && modDir.listFiles() != null && modDir.listFiles().length > 0) {
                if (resZipFilePath.exists()) {
                    return false;
                }
            }
        }

        // Side effect: the package is recorded for extraction here rather than returned as a
        // download.
        if (resZipFilePath.exists() && (TextUtils.isEmpty(needDownUrl) || !TextUtils.equals(needDownUrl, runtimeUrl + version))) {
            // 只解压
            mOnlyZipPath.add(info);
        } else if (resZipFilePath.exists() && !modDir.exists()) {
            mOnlyZipPath.add(info);
        }else {
            needDownload = true;
        }

        return needDownload;
    }

    /**
     * Folder the package extracts into; it is named by package only, so every version shares one
     * folder.
     */
    private String getDstModDirPath(UnityInfo info) {
        return mDisResFolder + File.separator + info.getPackageName();
    }

    /**
     * Versioned zip path, e.g. package "a" at version 3 gives "<folder>/a_3.zip".
     */
    private String getDstModZipPath(UnityInfo info) {
        return mDisResFolder + File.separator + info.getPackageName() + "_" + info.getVersion() + ".zip";
    }

    /**
     * Name match: any file named package name, "_", a version and ".zip" that is not this version's
     * zip is deleted.
     */
    private void delOldModZip(UnityInfo info) {
        for (File file : XesFileUtils.listFilesInDir(mDisResFolder, false)) {
            if (file.isFile()) {
                // Pattern.quote keeps dots and other special characters in the package name
                // literal; the version part also allows a leading minus.
                if (file.getName().matches(Pattern.quote(info.getPackageName()) + "_-?\\d+\\.zip")) {
                    if (!StringUtils.strEquals(file.getName(), info.getPackageName() + "_" + info.getVersion() + ".zip")) {
                        XesFileUtils.deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Receives the batch download events; init also calls onSuccess directly when nothing needs
     * downloading.
     */
    private DownloadHelper.ObserverV2 observer = new DownloadHelper.ObserverV2() {
        @Override
        public void onPercent(int curCount, long curLength, long totalLength) {

        }

        @Override
        public void onPercent(String taskId, double percent, long curLength, long totalLength, int curCount, int totalCount) {
            if (totalLength == 0) {
                return;
            } else {
                mTotalLength = totalLength;
                mCurLength = curLength;
                mCurCount = curCount;
                mTotalCount = totalCount;
                if (mTotalCount != 0) {
                    // Completed files plus the current file's fraction, over the file count.
                    // Example: curCount 2, totalCount 4 and percent 50 give (1 + 0.5) * 100 / 4 =
                    // 37.5, which intValue truncates to 37.
                    BigDecimal decimal = new BigDecimal((mCurCount - 1 + (percent / (double) 100)) * 100 / (double) mTotalCount);
                    mPercent = decimal.setScale(3, BigDecimal.ROUND_HALF_UP).intValue();
                }
                if (mHandler != null) {
                    // Dropping the pending progress message merges bursts into one update. Moving
                    // the timeout forward means it fires only after 30 quiet seconds.
                    mHandler.removeMessages(TYPE_PERCENT);
                    mHandler.removeMessages(TYPE_TIMEOUT);
                    mHandler.sendEmptyMessage(TYPE_PERCENT);
                    mHandler.sendEmptyMessageDelayed(TYPE_TIMEOUT, 30000L);
                }
            }
        }

        @Override
        public void onSuccess() {
            if (mNeedDownloadMods != null) {
                // Extract-only packages go after the downloaded ones, so the downloaded packages
                // are extracted first.
                mNeedDownloadMods.addAll(mOnlyZipPath);
                //计算总的解压文件大小
                mTotalLength = 0;
                mCurLength = 0;
                for (UnityInfo unityBean : mNeedDownloadMods) {
                    File file = new File(getDstModZipPath(unityBean));
                    mTotalLength += file.length();
                }
                // Posted before TYPE_DOWNLOAD_SUCESS, so the handler starts extraction first and
                // then reports download success.
                mHandler.sendEmptyMessage(TYPE_UNZIP);
            }
            if (mHandler != null) {
                mHandler.removeMessages(TYPE_TIMEOUT);
                mHandler.sendEmptyMessage(TYPE_DOWNLOAD_SUCESS);
            }
            if (mLiveRoomProvider != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "download success");
                JSONObject jsonObject = new JSONObject();
                for (UnityInfo unityInfo : mNeedDownloadMods) {
                    try {
                        jsonObject.put(unityInfo.getPackageName(), unityInfo.getVersion());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                map.put("tasks", jsonObject.toString());
                map.put("sno", "100.2");
                mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
            }
        }

        @Override
        public void onFailure() {
            // The failure message passes the errorMsg field to the callback.
            if (mHandler != null) {
                mHandler.removeMessages(TYPE_TIMEOUT);
                mHandler.sendEmptyMessage(TYPE_FAILURE);
            }
            if (mLiveRoomProvider != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "error");
                map.put("errorMsg","Download  failed");
                mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
            }
        }
    };


    /**
     * Extracts the package at index mUnZipSize and, on success, posts TYPE_UNZIP for the next one,
     * so packages are processed one after another. Each attempt checks the MD5 first, clears the
     * target folder and deletes zips of other versions of the same package.
     */
    private void unZipMods() {
        if (mUnZipSize == mNeedDownloadMods.size()) {
            if (mCallBack != null) {
                mCallBack.onAllSuccess();
                return;
            }
        }
        // Per-package progress starts from zero, so the previous package's last report does not
        // shift the running total.
        lastUnZipSize = 0;
        final UnityInfo unityInfo = mNeedDownloadMods.get(mUnZipSize);
        final File sourceFile = new File(getDstModZipPath(unityInfo));
        final File desFile = new File(getDstModDirPath(unityInfo));
        // A mismatched or unreadable zip is deleted, so the next run's check finds no zip and
        // downloads it again. The whole process then fails through executeError.
        if (!isZipMd5Matched(unityInfo, sourceFile)) {
            XesFileUtils.deleteFile(sourceFile);
            executeError("资源校验失败");
            if (mLiveRoomProvider != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "error");
                map.put("errorMsg", "Md5 mismatch");
                map.put("modName", unityInfo.getPackageName());
                mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
            }
            return;
        }
        // Removing the old folder keeps files from an earlier version out of the new extraction.
        if (desFile.exists()) {
            XesFileUtils.deleteDir(getDstModDirPath(unityInfo));
        }
        delOldModZip(unityInfo);
        // Called with the zip as source and the package folder as destination. The callbacks below
        // drive progress, the marker write and the retries.
        ZipUtils.zipFile(sourceFile, desFile, new ZipCallBack() {

            @Override
            public void onProgressUpdate(Integer... values) {
                if (mHandler != null) {
                    // values[0] is treated as a running byte count for the current zip: the
                    // previous report is taken back out before the new one is added. Example: 1000
                    // bytes from finished packages, last report 200 and new report 500 give 1000 -
                    // 200 + 500 = 1500.
                    mCurLength = mCurLength - lastUnZipSize;
                    mHandler.removeMessages(TYPE_ZIP_PERCENT);
                    if (values != null && values.length >= 1) {
                        lastUnZipSize = values[0];
                    }
                    mCurLength = mCurLength + lastUnZipSize;
                    mHandler.sendEmptyMessage(TYPE_ZIP_PERCENT);
                }
            }

            @Override
            public void onDataSucess() {
                // Writes the marker that checkNeedDownloadRes compares against, so a later run
                // skips this package while its folder and zip remain.
                ShareDataManager.getInstance().put(unityInfo.getPackageName(),
                        unityInfo.getRuntimeUrl() + unityInfo.getVersion(), 2);
                mUnZipSize++;
                mUnZipFailCount = 3;
                // Replaces the partial count with the full zip size, keeping the total in line
                // with the sizes summed in onSuccess.
                mCurLength = mCurLength - lastUnZipSize + sourceFile.length();
                if (mUnZipSize == mNeedDownloadMods.size()) {
                    if (mCallBack != null) {
                        mCallBack.onAllSuccess();
                    }
                    if (mLiveRoomProvider != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "unzip success");
                        JSONObject jsonObject = new JSONObject();
                        for (UnityInfo unityInfo : mNeedDownloadMods) {
                            try {
                                jsonObject.put(unityInfo.getPackageName(), unityInfo.getVersion());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        map.put("tasks", jsonObject.toString());
                        map.put("sno", "100.3");
                        mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                        mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
                    }
                } else {
                    // The next package goes through the handler rather than a direct call.
                    mHandler.sendEmptyMessage(TYPE_UNZIP);
                }
            }

            @Override
            public void onDataFail(int errCode, String errMsg) {
                Log.e("DownloadBlockManager", "on data failure  " + errMsg + " " + unityInfo.getPackageName());
                // The count starts at 3 and reaches 0 after three failed retries, so each package
                // gets up to four attempts before the process fails.
                if (mUnZipFailCount == 0) {
                    executeError("解压失败. " + errCode);
                    if (mLiveRoomProvider != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "error");
                        map.put("errorMsg", "Unzip failed" + errMsg);
                        map.put("errorCode", errCode + "");
                        map.put("modName", unityInfo.getPackageName());
                        mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
                        mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
                    }
                } else {
                    mUnZipFailCount--;
                    // Retries the same package after 200 ms, which reruns the MD5 check and the
                    // folder cleanup.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(TYPE_UNZIP);
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * An empty expected hash skips the check. The file is read in 8 KB blocks and the digest is
     * written as lowercase hex, then compared case-insensitively with the trimmed expected value.
     * Any exception, such as a missing file, counts as a mismatch.
     */
    private boolean isZipMd5Matched(UnityInfo info, File zipFile) {
        String expected = info.getFileMd5();
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(zipFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return expected.trim().equalsIgnoreCase(sb.toString());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Timeout path: logs the stall and offers only an exit button. The click goes to the plugin
     * click dispatcher first and leaves the live room only when that returns false.
     */
    private void showDialog() {
        if (mLiveRoomProvider != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "error");
            map.put("errorMsg","Download Percent Timeout");
            mLiveRoomProvider.getDLLogger().log2Huatuo(EVENT_ID, map);
            mLiveRoomProvider.getDLLogger().log2Kibana(EVENT_ID, map);
        }
        int dialogType = 5;
        boolean needClose = false;
        LiveAlertDialog liveAlertDialog = new LiveAlertDialog(mContext, ContextManager.getApplication(), needClose, dialogType);
        liveAlertDialog.initInfo("资源下载异常，请退出重试", "");
        liveAlertDialog.setVerifyShowText("退出");
        liveAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveRoomProvider != null){
                    if (!mLiveRoomProvider.dispatchPluginClickListener(v)){
                        mLiveRoomProvider.backLiveRoom();
                    }
                }
            }
        });
        liveAlertDialog.showDialog();
    }

    /**
     * Reports the failure, then clears every pending message, so queued retries, progress updates
     * and the timeout stop.
     */
    private void executeError(String errMsg) {
        if (mCallBack != null) {
            mCallBack.onFailure(errMsg);
        }
        onDestroy();
    }


    /**
     * removeCallbacksAndMessages(null) also drops the delayed retry Runnables posted in
     * onDataFail.
     */
    public void onDestroy() {
        isLoading.set(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Last byte count the extractor reported for the current package, used to turn running reports
     * into a total.
     */
    long lastUnZipSize = 0;

    /**
     * Progress sink for the owner. Calls posted through mHandler arrive on the main thread, while
     * onAllSuccess is also called directly from init and from the extraction callbacks.
     */
    public interface CallBack {

        void onDownloadPrepare();

        /**
         * percent runs from 0 to 100; finish is false in every call made here.
         */
        void onDownloadProgress(double percent, String percentStr, boolean finish);

        void onFailure(String errMsg);

        /**
         * Extraction progress, 0 to 100, by bytes.
         */
        void onZip(int percent, String percentStr);

        void onAllSuccess();
    }


}
