/*
 * Uploads a recorded MP3 to cloud storage, retrying on error, and then registers the uploaded file
 * with the backend. uploadFile checks the path and file, then hands off to uploadFileInner.
 * uploadFileInner calls itself again from the error listener until its retry budget runs out. The
 * outcome is written into the caller's result bean, serialized to JSON and passed to the upload
 * callback. After a successful upload, submitRecord posts a FileRecordBean whose outcome is only
 * logged. setLogger must come before uploadFile, because the rejection and failure paths call the
 * external logger directly.
 */
package com.evrirex.meta.modules.plugin.audiorecord.view;

import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.bussiness.LiveHttpManager;
import com.evrirex.meta.bussiness.entities.FileRecordBean;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;
import com.evrirex.meta.modules.plugin.common.IPluginLogger;
import com.evrirex.meta.modules.plugin.common.IUploadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioRecordNetSaver {
    private static final String TAG = AudioRecordNetSaver.class.getSimpleName();
    /**
     * Created on the first upload that gets past the path check, then reused for later uploads.
     */
    private XesUploadBusiness xesCloudUploadBusiness;
    /**
     * Read only when an upload finishes, so a callback replaced during an upload receives that
     * upload's result.
     */
    private IUploadCallback mUploadCallback;
    private IPluginLogger mExtLogger = null;
    private DLLogger mDlLogger = null;


    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param speechTime 语音时长
     * */
    public void uploadFile(final String filePath, DataStorage dataStorage, long speechTime, final AudioRecordBridge.AudioRecordResultBean resultBean, String bucketName) {
        Loger.d(TAG, "开始上传..." + filePath);

        // A null or empty path is logged and dropped. The upload callback is not called, so the
        // caller gets no result.
        if (TextUtils.isEmpty(filePath)) {
            Loger.e(TAG, "文件路径不能为空.");
            Map<String, String> extStr = new HashMap<>();
            extStr.put("error", "文件路径为空");
            mExtLogger.log2huatuo(extStr);
            return;
        }

        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }

        try {
            File file = new File(filePath);
            // A missing or zero-length file is deleted and dropped without calling the callback.
            // If the check itself throws, the exception is printed and the upload still goes
            // ahead.
            if (!file.exists() || file.length() <= 0) {
                Loger.e(TAG, "文件不存在或文件为空.");
                file.delete();
                Map<String, String> extStr = new HashMap<>();
                extStr.put("error", "文件不存在或文件为空.");
                mExtLogger.log2huatuo(extStr);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(filePath);
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.NEXT_AUDIORECORD);

        // A budget of 3 allows three attempts: failures take it 3→2 and 2→1, each starting a new
        // attempt, and the failure at 1 reaches 0 and ends the retries.
        uploadFileInner(uploadEntity, dataStorage, speechTime, filePath, resultBean, 3);
    }

    private void uploadFileInner(final CloudUploadEntity uploadEntity, DataStorage dataStorage, long speechTime, final String filePath,
                                 final AudioRecordBridge.AudioRecordResultBean resultBean, final int retry) {
        xesCloudUploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult xesCloudResult, int percent) {
                logd(TAG, "onProgress: " + percent);
            }

            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                logd(TAG, "onSuccess： " + xesCloudResult.getHttpPath());
                // Writes into the caller's bean, so the JSON below and the caller's object both
                // carry the remote URL.
                resultBean.status = 1;
                resultBean.url = xesCloudResult.getHttpPath();
                String wrapperStr = GsonUtils.toJson(resultBean, AudioRecordBridge.AudioRecordResultBean.class);
                if (mUploadCallback != null) {
                    mUploadCallback.onSuccess(wrapperStr);
                }
                // The file record is built and submitted only after the callback has already been
                // told of the success. A failure in submitting it does not change what the
                // callback received.
                FileRecordBean updateBean = new FileRecordBean();
                updateBean.file_path = resultBean.url;
                updateBean.file_type = 3;
                // Course, plan and module fields are filled only when the stored course and plan
                // info are present.
                if (dataStorage.getCourseInfo() != null) {
                    updateBean.course_id = dataStorage.getCourseInfo().getId();
                }
                if (dataStorage != null && dataStorage.getPlanInfo() != null && dataStorage.getPlanInfo().getId() != null) {
                    updateBean.plan_id = Long.valueOf(dataStorage.getPlanInfo().getId());
                    updateBean.mod_id = dataStorage.getPlanInfo().getUnityModeName();
                }
                updateBean.file_info = new FileRecordBean.FileInfo();
                // The name comes from the local file path, not from the remote URL.
                updateBean.file_info.file_name = new File(filePath).getName();
                updateBean.file_info.file_type = "mp3";
                submitRecord(updateBean);
            }

            @Override
            public void onError(XesCloudResult xesCloudResult) {
                logd(TAG, "onError，" + xesCloudResult.getErrorCode() + " " + xesCloudResult.getErrorMsg());
                // Each attempt gets its own listener holding its own budget. For example, the
                // third attempt fails with 1, computes 0 and falls through to the final failure.
                int retryCountUplaod = retry - 1;
                if (retryCountUplaod > 0) {
                    uploadFileInner(uploadEntity, dataStorage, speechTime, filePath, resultBean, retryCountUplaod);
                } else {
                    // Only the last failure reaches the callback, and it carries that attempt's
                    // error code and message.
                    resultBean.status = 0;
                    resultBean.errCode = xesCloudResult.getErrorCode();
                    resultBean.errInfo = xesCloudResult.getErrorMsg();
                    String wrapperStr = GsonUtils.toJson(resultBean, AudioRecordBridge.AudioRecordResultBean.class);
                    if (mUploadCallback != null) {
                        mUploadCallback.onFailure(wrapperStr);
                    }
                    LiveRoomLog.audioUpload(mDlLogger, resultBean.errCode, resultBean.errInfo);
                    Map<String, String> errorMap = new HashMap<>();
                    errorMap.put("error", "文件上传失败" + resultBean.errCode + "_" + resultBean.errInfo);
                    mExtLogger.log2huatuo(errorMap);
                }
            }
        });
    }

    /**
     * Has no body, so progress and success messages are discarded unless a subclass overrides
     * this.
     */
    protected void logd(String tag, String msg) {
    }

    /**
     * Builds a new LiveHttpManager for each record. All three outcomes are only logged under the
     * "error" key, and the success outcome is logged there too.
     */
    private void submitRecord(FileRecordBean bean) {
        LiveHttpManager liveHttpManager = new LiveHttpManager(ContextManager.getContext());
        liveHttpManager.requestHomeInfo(bean, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.d(TAG, "上报音频记录成功" + responseEntity.getResult());
                Map<String, String> extStr = new HashMap<>();
                extStr.put("error", "上报音频记录成功" + responseEntity.getResult());
                mExtLogger.log2huatuo(extStr);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.e(TAG, "上报音频记录Failure");
                Map<String, String> extStr = new HashMap<>();
                extStr.put("error", "上报音频记录Failure" + msg);
                mExtLogger.log2huatuo(extStr);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.e(TAG, "上报音频记录Error");
                Map<String, String> extStr = new HashMap<>();
                extStr.put("error", "上报音频记录Error" + responseEntity.getErrorMsg());
                mExtLogger.log2huatuo(extStr);
            }
        });
    }

    /**
     * Both loggers are replaced together. The external one is called without a null check
     * elsewhere in this class.
     */
    public void setLogger(DLLogger dlLogger, IPluginLogger extLogger) {
        this.mExtLogger = extLogger;
        this.mDlLogger = dlLogger;
    }

    /**
     * Replaced per recording by the panel, which always sets it just before calling uploadFile.
     */
    public void setUploadCallback(IUploadCallback callback) {
        this.mUploadCallback = callback;
    }
}
