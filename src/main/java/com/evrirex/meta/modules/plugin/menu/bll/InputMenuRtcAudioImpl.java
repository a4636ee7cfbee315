/*
 * Records the local microphone stream of an RTC session to an MP3 file and sends that file to
 * speech recognition. start registers an RTC audio listener that turns captured PCM frames into
 * little-endian shorts and queues them in mTasks. It also starts a PcmDataEncodeThread, which is
 * given the same list and mEncodeLock and writes the file. stop ends encoding, fixes
 * recordDuration and unregisters the listener. When encoding completes, the file goes to
 * AudioFileAsrBll: recognized text is posted to chat, while an empty or failed result is logged,
 * with a toast for silent or short input.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.text.TextUtils;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.abilities.recorder.audio.EncodeListener;
import com.evrirex.meta.abilities.recorder.audio.EncodeTask;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioRecordCallback;
import com.evrirex.meta.abilities.recorder.audio.PcmDataEncodeThread;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.modules.eventkeys.chat.MessageActionBridge;
import com.evrirex.meta.modules.plugin.chat.driver.ChatMessageDriver;
import com.evrirex.meta.modules.plugin.menu.NextMenuDriver;
import com.evrirex.meta.modules.plugin.menu.bean.AudioInputTaskResult;
import com.evrirex.meta.modules.plugin.menu.bean.RegResult;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InputMenuRtcAudioImpl extends BaseInputMenuBll {

    private static final String TAG = InputMenuRtcAudioImpl.class.getSimpleName();
    /**
     * Static, so the counter is shared by all instances and each create call gets a distinct file
     * name such as 0.mp3, then 1.mp3.
     */
    private static AtomicInteger mTaskId = new AtomicInteger();
    private PcmDataEncodeThread pcmDataEncodeThread = null;
    private final Object mEncodeLock = new Object();
    private long startRecordTime;
    private long recordDuration;
    private AudioInputTaskResult inputTaskResult;
    /**
     * Minimum captured PCM length in milliseconds, compared against duration; below it any
     * recognition failure shows the silence toast.
     */
    private final long MIN_DURATION = 500;
    /**
     * Queue of PCM chunks filled by writePcm and shared with the encode thread, hence the
     * synchronized wrapper.
     */
    private List<EncodeTask> mTasks = Collections.synchronizedList(new ArrayList<EncodeTask>());
    /**
     * Milliseconds of PCM received since the last start, accumulated frame by frame in writePcm.
     */
    private float duration = 0;
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = null;

    public InputMenuRtcAudioImpl(NextMenuDriver driver, ILiveRoomProvider liveRoomProvider) {
        super(driver, liveRoomProvider);
    }

    /**
     * Each call takes the next task id, names the MP3 after it in the app's private audio
     * directory, and starts a fresh encode thread sharing mTasks and mEncodeLock; the field is
     * overwritten, so stop reaches only the latest thread.
     */
    public void create(final MetaAudioRecordCallback metaAudioRecordCallback) {
        final int taskId = mTaskId.getAndIncrement();
        Map<String, String> recorderProperties = new HashMap<>();

        String mp3Path = AppFileSystemManager.getAppSdcardPrivateAudioPath().getAbsolutePath() + "/" + taskId + ".mp3";
        Loger.d(TAG, "mp3Path:" + mp3Path);
        recorderProperties.put("audio_path", mp3Path);
        recorderProperties.put("is_save_pcm_file", "1");
        pcmDataEncodeThread = new PcmDataEncodeThread(recorderProperties, mTasks, mEncodeLock, new EncodeListener() {
            @Override
            public void onEncode(byte[] buffer, int size) {

            }

            @Override
            public void onComplete() {
                Loger.d(TAG, "PcmDataEncodeThread onComplete " + metaAudioRecordCallback + " " + mp3Path);
                // The caller gets the MP3 path only once the encode thread reports completion, not
                // when recording stops.
                if (metaAudioRecordCallback != null) {
                    metaAudioRecordCallback.onSuccess(mp3Path);
                }
            }
        }, 4080);
        pcmDataEncodeThread.start();
    }

    private static short[] toShortArray(byte[] src) {

        if (src == null) {
            return null;
        }

        // An odd trailing byte is dropped: 5 bytes give 2 shorts.
        int count = src.length >> 1;
        short[] dest = new short[count];
        ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dest);
        return dest;
    }

    private void writePcm(byte[] captureData, int bufferLength, int samples) {
        // Adds length*1000/(samples*2) milliseconds per frame; for example 960 bytes with samples
        // 48000 adds 960*1000/96000 = 10 ms.
        duration += captureData.length * 1000 / (samples * 2.0f);
        int nshortCount = captureData.length / 2;
        short[] data = toShortArray(captureData);

        if (mTasks != null) {
            mTasks.add(new EncodeTask(data, nshortCount, false));
        }
    }

    /**
     * State is reset and the encode thread is running before the listener is registered at the
     * end, so frames only start arriving once a consumer exists.
     */
    public void start(IRtcBridgeProvider iRtcBridgeProvider) {
        inputTaskResult = new AudioInputTaskResult();
        startRecordTime = System.currentTimeMillis();
        duration = 0;
        // Holds the latest recognized text; written by the success callback below.
        final RegResult regResult = new RegResult();
        irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
            @Override
            public void didCapturedAuidoData(RTCEngine.RTCAudioData captureData) {
                writePcm(captureData.buffer, captureData.bufferLength, captureData.samples);
            }

            @Override
            public void didRenderAudioData(long userid, RTCEngine.RTCAudioData audioData) {

            }
        };
        create(new MetaAudioRecordCallback() {

            @Override
            public void onSuccess(String filePath) {
                Loger.d(TAG, "onRecordFile," + filePath);
                AudioFileAsrBll.getInstance().start(new File(filePath), new SimpleAudioRegRecordCallback() {
                    @Override
                    public void onRegSuccess(String contentStr) {
                        Loger.d(TAG, "onRegSuccess," + contentStr);
                        regResult.contentStr = contentStr;
                        // Non-empty text is shown and sent in chat; empty text only produces an
                        // audio-recognition log carrying the measured speech time.
                        if (!TextUtils.isEmpty(contentStr)) {
                            MessageActionBridge.showAndSendMsgInChat(ChatMessageDriver.class, null, contentStr, 0);
                        } else {
                            Map<String, String> logs = new HashMap<>();
                            logs.put("status", "No Audio Reg result.");
                            logs.put("speechTime", "" + recordDuration);
                            LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), logs);
                        }
                        if (inputTaskResult != null) {
                            inputTaskResult.content = contentStr;
                            inputTaskResult.speechTime = recordDuration;
                            commitAudioRecordAndReg();
                        }
                    }

                    @Override
                    public void onRegFailure(int errorType, String errorMsg) {
                        Loger.d(TAG, "onRegFailure");
                        Map<String, String> logs = new HashMap<>();
                        logs.put("status", "No Audio Reg Error.");
                        logs.put("error", "" + errorType);
                        logs.put("errMsg", errorMsg);
                        logs.put("speechTime", "" + recordDuration);
                        LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), logs);
                        // The silence toast covers both the explicit no-audio error codes and any
                        // failure whose captured PCM was shorter than MIN_DURATION, e.g. 300 ms.
                        if (errorType == SimpleAudioRegRecordCallback.ERROR_NO_AUDIO_RECORD
                                || errorType == SimpleAudioRegRecordCallback.ERROR_NO_AUDIO_INPUT
                                || duration < MIN_DURATION) {
                            XesToastUtils.showToast("未检测到任何声音，请重新输入");
                        }
                        if (inputTaskResult != null) {
                            // Empty content makes commitAudioRecordAndReg skip its log, so a
                            // failed recognition is not committed.
                            inputTaskResult.content = "";
                            inputTaskResult.speechTime = recordDuration;
                            commitAudioRecordAndReg();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Loger.d(TAG, "onError," + error);
                Map<String, String> logs = new HashMap<>();
                logs.put("speechTime", "" + recordDuration);
                logs.put("error", error);
                // Encoding errors are only logged, with speech time and start time; no recognition
                // runs for them.
                log2Huatuo(logs);
            }
        });
        iRtcBridgeProvider.addMediaAudioProcessListener(irtcMediaAudioProcess);
    }

    private void commitAudioRecordAndReg() {
        // Commits only when speech time is positive and text is non-empty; the time is converted
        // to seconds, e.g. 2500 ms becomes 2.5.
        if (inputTaskResult != null && inputTaskResult.speechTime > 0 && !TextUtils.isEmpty(inputTaskResult.content)) {
            LiveRoomLog.discard(mLiveRoomProvider.getDLLogger(), "3", String.valueOf((inputTaskResult.speechTime * 1.0) / 1000), inputTaskResult.mp3Url, inputTaskResult.content);
            Loger.d(TAG, "commitAudioRecordAndReg, "
                    + String.valueOf((inputTaskResult.speechTime * 1.0) / 1000) + " " + inputTaskResult.mp3Url + " " + inputTaskResult.content);
        }
    }

    /**
     * recordDuration is set only here, as wall-clock time since start; the recognition callbacks
     * read it later, so they report the length of the last stopped session.
     */
    public void stop(IRtcBridgeProvider iRtcBridgeProvider) {
        if (pcmDataEncodeThread != null) {
            pcmDataEncodeThread.stopEncode();
        }
        recordDuration = System.currentTimeMillis() - startRecordTime;
        iRtcBridgeProvider.removeMediaAudioProcessListener(irtcMediaAudioProcess);
    }

    /**
     * Drops the entry when the provider, its logger or params is null; otherwise adds the
     * recording start time before writing.
     */
    private void log2Huatuo(Map<String, String> params) {
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDLLogger() != null) {
            if (params != null) {
                params.put("startTime", "" + startRecordTime);
                LiveRoomLog.audioInput(mLiveRoomProvider.getDLLogger(), params);
            }
        }
    }
}
