/*
 * A manual test screen whose View-taking methods drive audio recording, cloud upload, routing and
 * the audio-record bridge. The direct recorder path and the upload path are linked through
 * preMp3Path. A finished recording stores its MP3 path there, and uploadFile sends that file,
 * falling back to a fixed file when nothing has been recorded yet. The bridge path is separate,
 * and its stop method needs an earlier start to have created the bridge.
 */
package com.evrirex.meta;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.bridges.api.HttpClientBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3Record;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3RecordImpl;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioRecordCallback;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;

import java.io.File;

public class TestLiveFuncActivity extends FragmentActivity {
    private MetaAudioMp3Record metaAudioMp3Record = null;
    /**
     * Set by the recorder's success callback and read by uploadFile; null until the first
     * recording completes.
     */
    private String preMp3Path = null;
    /**
     * Created lazily on the first upload and reused by later uploads.
     */
    private XesUploadBusiness xesCloudUploadBusiness;
    /**
     * Replaced on each bridge start; stopAudioRecordInBridge sends its stop to whichever bridge
     * was made last.
     */
    private AudioRecordBridge bridge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_live_func);
    }

    public void startAudioRecord(View view) {
        // Every click stops the earlier recorder and makes a new one.
        // stopAudioRecord acts only on the latest.
        if (metaAudioMp3Record != null) {
            metaAudioMp3Record.stop();
        }
        metaAudioMp3Record = new MetaAudioMp3RecordImpl();
        // onError is left empty, so a failed start shows nothing on this screen.
        metaAudioMp3Record.setRecordCallback(new MetaAudioRecordCallback() {
            @Override
            public void onSuccess(String Mp3Path) {
                Loger.d("Mp3Path: " + Mp3Path + " filesize: " + new File(Mp3Path).length());
                preMp3Path = Mp3Path;
                // The path is stored at once, but the toast is posted to the main looper so it can
                // be shown whichever thread delivers the success callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Mp3Path:" + Mp3Path, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String message) {

            }
        });
        metaAudioMp3Record.start();
    }

    public void stopAudioRecord(View view) {
        if (metaAudioMp3Record != null) {
            metaAudioMp3Record.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any recording still running so that it does not continue after the screen is gone.
        if (metaAudioMp3Record != null) {
            metaAudioMp3Record.stop();
        }
        super.onDestroy();
    }

    public void requestData(View view) {
        new HttpClientBridge.RequestBean();
    }

    public void jumpToLive(View view) {
        // finish runs first, then both route URIs are started, one for each scheme.
        finish();
        StartPath.start(this, "xesnext://xrsApp?m=metalivebusiness/test");
        StartPath.start(this, "xeswangxiao://xrsApp?m=metalivebusiness/test");
    }

    //uploadFile
    public void uploadFile(View view) {
        File file = null;
        // A completed recording takes priority over the fixed sample path.
        if (preMp3Path != null) {
            file = new File(preMp3Path);
        } else {
            file = new File("/sdcard/Screen-20220210-103023-360x480.mp4");
        }
        Loger.d("FilePath:" + file.getAbsolutePath());
        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(file.getAbsolutePath());
        // Both the MP3 and the fallback video file go to the audio-record cloud directory.
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.NEXT_AUDIORECORD);
        // The upload runs asynchronously; results are only logged, and progress is ignored.
        xesCloudUploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            /**
             * 上传成功回调
             */
            @Override
            public void onSuccess(XesCloudResult result) {
                Log.d("TEST_CLOUD_", "onSuccess" + result.getHttpPath());
            }

            /**
             * 上传进度
             */
            @Override
            public void onProgress(XesCloudResult result, int currentSize) {


            }

            /**
             * 上传失败回调
             */
            @Override
            public void onError(XesCloudResult result) {
                Log.d("TEST_CLOUD_", "onError");

            }
        });
    }

    //startAudioRecordAndUpload
    public void startAudioRecordAndUpload(View view) {
        AudioRecordBridge.AudioRecordRaramsBean audioRecordRaramsBean = new AudioRecordBridge.AudioRecordRaramsBean();
        audioRecordRaramsBean.isAutoUpload = true;
        bridge = new AudioRecordBridge();
        BridgeRequestParams bridgeRequestParams = new BridgeRequestParams();
        bridgeRequestParams.api = "api.audiorecord.start";
        bridgeRequestParams.index = 1;
        // isAutoUpload is serialized into datas so the bridge uploads the recording itself; the
        // later stop call reuses this bridge with empty JSON data.
        bridgeRequestParams.datas = GsonUtils.toJson(audioRecordRaramsBean, AudioRecordBridge.AudioRecordRaramsBean.class);
        bridgeRequestParams.key = "start";
        bridge.call("start", bridgeRequestParams);
    }

    //stopAudioRecordInBridge
    public void stopAudioRecordInBridge(View view) {
        // Without an earlier start there is no bridge, so the click is ignored.
        if (bridge == null) {
            return;
        }
        BridgeRequestParams bridgeRequestParams = new BridgeRequestParams();
        bridgeRequestParams.api = "api.audiorecord.stop";
        bridgeRequestParams.index = 2;
        bridgeRequestParams.datas = "{}";
        bridgeRequestParams.key = "stop";
        bridge.call("stop", bridgeRequestParams);
    }
}
