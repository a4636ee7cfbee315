/*
 * Records speech through a Huawei ML Kit speech recognizer and encodes the same PCM stream to an
 * mp3 file, with one task per recording. The public start, stop, cancel and release calls run on
 * the caller's thread, update the task map, and post RegRunable messages to a private
 * HandlerThread, where startInner and stopInner do the recognizer and encoder work. Each RegTask
 * links a SpeechRecognitionListener, which puts received audio into the task's list, to a
 * PcmDataEncodeThread that is given that list and the mp3 path. All tasks share one recognizer:
 * start points it at the newest listener, and stopInner destroys it so the next start builds a new
 * one.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.hms.mlsdk.asr.MLAsrListener;
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.abilities.recorder.audio.AudioRecorder;
import com.evrirex.meta.abilities.recorder.audio.EncodeListener;
import com.evrirex.meta.abilities.recorder.audio.EncodeTask;
import com.evrirex.meta.abilities.recorder.audio.PcmDataEncodeThread;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HuaweiAudioRegRecordImpl {

    private static final String TAG = HuaweiAudioRegRecordImpl.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    /**
     * Message kinds carried by RegRunable; each one selects initAsrToken, startInner or stopInner
     * on the recognition thread.
     */
    public static final int TYPE_INIT = 0x01;
    public static final int TYPE_START = 0x02;
    public static final int TYPE_STOP = 0x03;

    /**
     * Static, so task ids keep rising across instances; the first id is 0 and ids are not reused
     * within the process until the int wraps.
     */
    private static AtomicInteger mTaskId = new AtomicInteger();
    /**
     * One lock object passed to every encode thread this instance creates.
     */
    private final Object mEncodeLock = new Object();

    /**
     * Tasks that have been started but not yet stopped, keyed by id. stop removes the entry, so a
     * second stop or cancel for the same id does nothing.
     */
    private Map<Integer, RegTask> mRegTaskMap = new HashMap<>(10);

    /**
     * Shared by all tasks and set to null by stopInner and release; start recreates it through
     * initAsrToken when it is null.
     */
    private MLAsrRecognizer mSpeechRecognizer = null;

    private Handler regHandler = null;
    private HandlerThread regThread = null;

    /**
     * Replaces any existing recognition thread, and quit drops messages still queued on the old
     * one. The 5 is passed as the thread's process priority.
     */
    public void init() {
        if (regThread != null) {
            regThread.quit();
        }
        regThread = new HandlerThread("AudioRegThread", 5);
        regThread.start();
        regHandler = new Handler(regThread.getLooper());
    }

    /**
     * Runs init synchronously, then builds the recognizer on the new thread instead of the
     * caller's.
     */
    public void requestInit() {
        init();
        regHandler.post(new RegRunable(TYPE_INIT, null));
    }

    /**
     * Called either on the recognition thread through TYPE_INIT or directly from start on the
     * caller's thread; both paths replace mSpeechRecognizer with a fresh recognizer.
     */
    public void initAsrToken() {
        if (regHandler == null) {
            init();
        }
        MLApplication.initialize(BaseApplication.getContext()); // Set your app context
        MLApplication.getInstance().setApiKey("YOUR_API_KEY");
        mSpeechRecognizer = MLAsrRecognizer.createAsrRecognizer(BaseApplication.getContext());
    }

    /**
     * 开始录音
     *
     * @param callback
     * @return 录音任务id
     */
    public int start(MetaAudioRegRecordCallback callback) {
        // Rebuilds the recognizer here, on the calling thread, after an earlier stopInner
        // destroyed it.
        if (mSpeechRecognizer == null) {
            initAsrToken();
        }
        Loger.d(TAG, "start前任务队列尺寸为：" + mRegTaskMap.size());
        RegTask regTask = new RegTask();
        SpeechRecognitionListener listener = new SpeechRecognitionListener(regTask, callback);
        // The task keeps only a weak reference, and cancel clears it to silence the task's later
        // callbacks.
        regTask.regListenerRef = new WeakReference<>(listener);
        // Replaces the shared recognizer's current listener, so audio and results from now on go
        // to this task.
        mSpeechRecognizer.setAsrListener(listener);
        int taskId = mTaskId.getAndIncrement();
        regTask.id = taskId;
        mRegTaskMap.put(taskId, regTask);
        // Recording begins later on the recognition thread; the id is returned before that
        // happens.
        regHandler.post(new RegRunable(TYPE_START, regTask));
        return taskId;
    }

    /**
     * Runs on the recognition thread. It starts recognition first, then the encoder that is handed
     * the list the listener appends audio to.
     */
    private void startInner(RegTask regTask) {
        regTask.isStop = false;
        int taskId = regTask.id;
        try {
            Intent intentAsr = new Intent("com.huawei.hms.mlsdk.action.RECOGNIZE_SPEECH");
            // Asks for 16-bit mono audio at SAMPLE_RATE; the listener's duration math and
            // toShortArray rely on that format.
            intentAsr.putExtra("LANGUAGE", "zh-CN")
                    .putExtra("FEATURE", 11)
                    .putExtra("BIT_WIDTH", 16)
                    .putExtra("CHANNEL_COUNT", 1)
                    .putExtra("SAMPLE_RATE", SAMPLE_RATE);
            mSpeechRecognizer.startRecognizing(intentAsr);
            Map<String, String> paramsMap = new HashMap<>();
            String fileDirPath = AppFileSystemManager.getAppSdcardPrivateAudioPath().getAbsolutePath();
            // Each task writes its own file named after its id, so task 7 gives 7.mp3 in the app's
            // private audio directory.
            String mp3Path = fileDirPath + "/" + taskId + ".mp3";
            Loger.d("mp3Path:" + mp3Path);
            paramsMap.put("audio_path", mp3Path);
            paramsMap.put("is_save_pcm_file", "1");
            regTask.pcmDataEncodeThread = new PcmDataEncodeThread(paramsMap, regTask.mTasks, mEncodeLock, new EncodeListener() {
                @Override
                public void onEncode(byte[] data, int length) {
                    if (regTask.isStop) {
                        regTask.mTasks.isEmpty();
                    }
                }

                @Override
                public void onComplete() {
                    // Reports the file path only while the listener is still reachable, so a
                    // cancelled task reports no file.
                    if (regTask.regListenerRef.get() != null && regTask.regListenerRef.get().metaAudioRegRecordCallback != null) {
                        regTask.regListenerRef.get().metaAudioRegRecordCallback.onSuccess(mp3Path);
                    }
                }
            }, AudioRecorder.getInstance().getBufferSizeInBytes());
            regTask.pcmDataEncodeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A start failure is reported through onError, not onRegFailure, and the task stays in
            // the map until stop is called.
            if (regTask.regListenerRef.get() != null && regTask.regListenerRef.get().metaAudioRegRecordCallback != null) {
                regTask.regListenerRef.get().metaAudioRegRecordCallback.onError("音频录制启动出错, " + e.getMessage());
            }
        }
    }

    /**
     * 停止录音
     */
    public void stop(int taskId) {
        // Removing the entry first makes repeated stops harmless; the real stop runs 200 ms later
        // on the recognition thread.
        RegTask regTask = mRegTaskMap.remove(taskId);
        if (regTask == null) {
            return;
        }
        regHandler.postDelayed(new RegRunable(TYPE_STOP, regTask), 200);
    }

    /**
     * 停止录音
     */
    public void stopInner(RegTask regTask) {
        // Destroying the shared recognizer ends recognition for whichever task it currently
        // serves, not only this one.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        // Marks the task as stopped before asking the encoder to finish.
        regTask.isStop = true;
        if (regTask.pcmDataEncodeThread != null) {
            regTask.pcmDataEncodeThread.stopEncode();
        }
        if (regTask.regListenerRef.get() != null) {
            // Schedules the fallback that reports the last partial text if no final result arrives
            // within 500 ms.
            regTask.regListenerRef.get().requestStopReg();
        }
    }

    /**
     * 取消录音
     */
    public void cancel(int taskId) {
        RegTask regTask = mRegTaskMap.get(taskId);
        if (regTask == null) {
            return;
        }
        // Clears the shared recognizer's listener before stopping, so later recognition callbacks
        // reach no task's listener; and the task's own, so the stop delivers no last partial result.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.setAsrListener(null);
        }
        regTask.regListenerRef.clear();
        stop(taskId);
    }

    public void release() {
        // cancel removes entries from the map, so iterate over a copy of the keys
        List<Integer> taskIds = new ArrayList<>(mRegTaskMap.keySet());
        for (Integer taskId : taskIds) {
            cancel(taskId);
        }
        mRegTaskMap.clear();
        // quitSafely still runs messages that are already due. Delayed messages that are not yet
        // due are discarded, so the quit is queued behind the delayed stops.
        final HandlerThread thread = regThread;
        regHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpeechRecognizer = null;
                thread.quitSafely();
            }
        }, 200);
    }

    /**
     * Posted to the recognition thread, whose queue runs messages one at a time in time order, so
     * init, start and stop work never overlap.
     */
    private class RegRunable implements Runnable {
        int type;
        RegTask regTask;

        public RegRunable(int type, RegTask regTask) {
            this.type = type;
            this.regTask = regTask;
        }

        @Override
        public void run() {
            // Any other type value does nothing.
            switch (type) {
                case TYPE_INIT:
                    initAsrToken();
                    break;
                case TYPE_START:
                    startInner(regTask);
                    break;
                case TYPE_STOP:
                    stopInner(regTask);
                    break;
            }
        }
    }


    /**
     * Callbacks for one task. It tracks whether a final result came back and keeps the latest
     * partial text, converts received PCM for the encoder, and reports volume, elapsed audio time
     * and a one-time no-voice warning to the caller's callback.
     */
    protected class SpeechRecognitionListener implements MLAsrListener {
        /**
         * Set by onResults and reset when listening or speech starts; the stop fallback checks it.
         */
        boolean hasResultBack = false;
        private String lastRecogResult = null;
        /**
         * Total 16-bit samples received so far, used to derive the elapsed audio time.
         */
        private long audioShortCount = 0;
        MetaAudioRegRecordCallback metaAudioRegRecordCallback;
        RegTask regTask;
        /**
         * Runs on the main thread 500 ms after stop. It sends the last partial text as the result
         * only when no final result has arrived and that text is non-empty, so stopping mid-speech
         * can still yield text.
         */
        private final Runnable regRunnable = new Runnable() {
            @Override
            public void run() {
                Loger.d(TAG, regTask.id + " onVoiceDataReceived Back result," + hasResultBack + " " + lastRecogResult);
                if (hasResultBack || TextUtils.isEmpty(lastRecogResult)) {
                    return;
                }
                metaAudioRegRecordCallback.onRegSuccess(lastRecogResult);
            }
        };
        /**
         * Makes sure the 15-second no-voice failure is reported only once per task.
         */
        private boolean hasNoticeUser = false;

        public SpeechRecognitionListener(RegTask regTask, MetaAudioRegRecordCallback metaAudioRegRecordCallback) {
            this.metaAudioRegRecordCallback = metaAudioRegRecordCallback;
            this.regTask = regTask;
        }

        public void requestStopReg() {
            AppMainHandler.postDelayed(regRunnable, 500);
        }

        @Override
        public void onStartListening() {
            Loger.d(TAG, regTask.id + " onStartListening");
            hasResultBack = false;
        }

        @Override
        public void onStartingOfSpeech() {
            Loger.d(TAG, regTask.id + " onStartingOfSpeech");
            hasResultBack = false;
        }

        /**
         * Reads little-endian 16-bit samples and returns null for null input. An odd trailing byte
         * is dropped, so 5 bytes give 2 samples.
         */
        public short[] toShortArray(byte[] data) {
            if (data == null) {
                return null;
            }
            short[] retVal = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(retVal);
            return retVal;
        }

        @Override
        public void onVoiceDataReceived(byte[] data, float energy, Bundle bundle) {
            int volumn = calculateVolume(data);
            // 1 short = 2byte
            int needSize = data.length / 2;
            short[] sData = toShortArray(data);
            if (regTask.mTasks != null) {
                regTask.mTasks.add(new EncodeTask(sData, needSize, false));
            }
            audioShortCount += needSize;
            // Elapsed milliseconds at 16000 samples per second: 48000 samples give 3000 ms.
            long duration = (audioShortCount * 1000) / SAMPLE_RATE;
            metaAudioRegRecordCallback.onAudioVolumnChange(volumn, duration);
            // After more than 15 s of audio with no partial text yet, reports ERROR_NO_AUDIO_INPUT
            // once while recording carries on.
            if (duration > 15000 && TextUtils.isEmpty(lastRecogResult) && !hasNoticeUser) {
                hasNoticeUser = true;
                metaAudioRegRecordCallback.onRegFailure(MetaAudioRegRecordCallback.ERROR_NO_AUDIO_INPUT, "无人声.");
            }
        }

        @Override
        public void onRecognizingResults(Bundle bundle) {
            // Keeps only the newest partial text; earlier partials are overwritten.
            lastRecogResult = bundle.getString("results_recognizing");
            Loger.d(TAG, regTask.id + " onRecognizingResults" + lastRecogResult);
        }

        @Override
        public void onResults(Bundle bundle) {
            // Marks a final result so the delayed stop fallback does not send a second one.
            hasResultBack = true;
            Loger.d(TAG, regTask.id + " onResults" + bundle.getString("results_recognized"));
            metaAudioRegRecordCallback.onRegSuccess(bundle.getString("results_recognized"));
        }

        @Override
        public void onError(int error, String errorMessage) {
            Loger.d(TAG, regTask.id + " onError " + error + " " + errorMessage);
            metaAudioRegRecordCallback.onRegFailure(error, errorMessage);
        }

        @Override
        public void onState(int state, Bundle bundle) {
            Loger.d(TAG, regTask.id + " onState " + state + " ");
        }
    }

    /**
     * Returns 10 × log10 of a scaled sum of absolute sample values. A negative sample becomes
     * 65535 minus its unsigned value, so -1000 (64536) counts as 999. For 4 bytes holding 1000 and
     * -1000, the sum 1999 divided by 4 and then by 2 is about 249.9, and log10(250.9) ≈ 2.40 gives
     * 23. The result is at most 39, and empty data gives 0 because NaN casts to 0.
     */
    private int calculateVolume(byte[] data) {
        double sum = 0.0;
        int sample = 0;
        for (int i = 0; i < data.length; i = i + 2) {
            sample = ((data[i] & 0xff) | ((data[i + 1] & 0xff) << 8));
            if (sample >= 32768) {
                sample = 65535 - sample;
            }
            sum += (double) Math.abs(sample);
        }
        double amplitude = sum / data.length / 2;
        double v = Math.log10(amplitude + 1);
        return (int) (v * 10);
    }

    /**
     * State for one recording: its encoder thread, stop flag, id, weak link to its listener, and
     * the audio chunk list.
     */
    public class RegTask {
        PcmDataEncodeThread pcmDataEncodeThread = null;
        private boolean isStop = false;
        int id;
        WeakReference<SpeechRecognitionListener> regListenerRef = null;
        /**
         * Synchronized because the listener appends to it from recognizer callbacks while the same
         * list is also handed to the encode thread.
         */
        List<EncodeTask> mTasks = Collections.synchronizedList(new ArrayList<>());

    }
}
