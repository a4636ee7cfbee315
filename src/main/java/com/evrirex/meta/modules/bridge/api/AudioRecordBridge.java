/*
 * Records an MP3 when Unity asks and answers with a JSON result, with an option to upload the file
 * to cloud storage first. A "start" call parses its data into AudioRecordRaramsBean and starts a
 * fresh recorder. That recorder's callback keeps the request's index and api. A "stop" call stops
 * the current recorder. On success the callback either replies at once with the local path or
 * passes the file to uploadFile, which replies when the upload ends. The upload helper is created
 * once and reused across calls.
 */
package com.evrirex.meta.modules.bridge.api;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3Record;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3RecordImpl;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioRecordCallback;

/**
 * 录音
 */
public class AudioRecordBridge extends BaseBridge {
    public static final String NAME = "api.audiorecord";
    private static final String TAG = AudioRecordBridge.class.getSimpleName();
    /**
     * Recorder from the latest start call and the one that stop acts on. It is replaced on each
     * start and is null until the first one.
     */
    private MetaAudioMp3Record metaAudioMp3Record = null;
    /**
     * Created on the first upload and reused for every later one.
     */
    private XesUploadBusiness xesCloudUploadBusiness;

    @Override
    public void call(String api, BridgeRequestParams params) {
        switch (api) {
            case "start":
                // params.datas is JSON such as {"isAutoUpload":true}, which Gson maps onto the
                // bean's single field.
                AudioRecordRaramsBean audioRecordRaramsBean = GsonUtils.fromJson(params.datas, AudioRecordRaramsBean.class);
                // index and api are passed unchanged into every reply, so the result goes back
                // under the request that started the recording.
                startAudioRecord(audioRecordRaramsBean, params.index, params.api);
                break;
            case "stop":
                stopAudioRecord();
                break;
            default:
                break;
        }
    }

    public void startAudioRecord(AudioRecordRaramsBean bean, int index, String api) {
        // Stops the previous recording before its reference is overwritten, so the old recorder is
        // not left running unreachable.
        if (null != metaAudioMp3Record) {
            metaAudioMp3Record.stop();
        }
        metaAudioMp3Record = new MetaAudioMp3RecordImpl();
        metaAudioMp3Record.setRecordCallback(new MetaAudioRecordCallback() {
            @Override
            public void onSuccess(String filePath) {
                final AudioRecordResultBean resultBean = new AudioRecordResultBean();
                resultBean.status = 1;
                resultBean.filePath = filePath;
                //是否云上传
                if (bean.isAutoUpload) {
                    uploadFile(filePath, resultBean, index, api);
                } else {
                    nativeCallUnity(index, api, GsonUtils.toJson(resultBean, AudioRecordResultBean.class));
                }
            }

            @Override
            public void onError(String err) {
                final AudioRecordResultBean resultBean = new AudioRecordResultBean();
                resultBean.status = 0;
                resultBean.errInfo = err;
                nativeCallUnity(index, api, GsonUtils.toJson(resultBean, AudioRecordResultBean.class));
            }
        });
        metaAudioMp3Record.start();
    }

    /**
     * Uploads the recorded file and finishes the reply started in onSuccess. resultBean already
     * holds status 1 and filePath. A successful upload adds url. A failed one sets status to 0 and
     * fills errCode and errInfo, while filePath stays set.
     */
    private void uploadFile(String filePath, final AudioRecordResultBean resultBean, final int index, final String priApi) {
        if (null == xesCloudUploadBusiness) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(filePath);
        entity.setType(2);
        entity.setCloudPath(CloudDir.NEXT_AUDIORECORD);
        xesCloudUploadBusiness.asyncUpload(entity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult xesCloudResult, int percent) {
                logd(TAG, "onProgress: " + percent);
            }

            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                logd(TAG, "onSuccess： " + xesCloudResult.getHttpPath());
                resultBean.status = 1;
                resultBean.url = xesCloudResult.getHttpPath();
                nativeCallUnity(index, priApi, GsonUtils.toJson(resultBean, AudioRecordResultBean.class));
            }

            @Override
            public void onError(XesCloudResult xesCloudResult) {
                logd(TAG, "onError");
                resultBean.status = 0;
                resultBean.errCode = xesCloudResult.getErrorCode();
                resultBean.errInfo = xesCloudResult.getErrorMsg();
                nativeCallUnity(index, priApi, GsonUtils.toJson(resultBean, AudioRecordResultBean.class));
            }
        });
    }

    public void stopAudioRecord() {
        if (null != metaAudioMp3Record) {
            metaAudioMp3Record.stop();
        }
    }

    public static class AudioRecordRaramsBean {
        public boolean isAutoUpload;
    }

    /**
     * JSON body sent back to Unity. url is filled only after a successful upload, and errCode only
     * after a failed one.
     */
    public static class AudioRecordResultBean {
        //1成功 0失败
        public int status;
        //失败 错误码
        public String errCode;
        // 失败 错误信息
        public String errInfo;
        public String url;
        //文件本地地址
        public String filePath;
    }

}
