/*
 * Drives voice input for the menu: start checks microphone permission, begins a recorder task and
 * tells Unity the recording status, and stop or cancel ends it. Each task has a RegResult and a
 * callback built by createRegRecordCallback. Recognized text goes to the chat window, and the
 * finished mp3 is uploaded through a lazily created AudioRecordNetSaver whose response is sent on
 * to Unity. Recognition and upload both write into the single current AudioInputTaskResult, which
 * commitAudioRecordAndReg logs once it has text and a positive duration. The shared isUsefulRecord
 * flag is read when each callback fires and decides whether uploads and Unity messages happen.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;
import com.evrirex.meta.modules.eventkeys.chat.MessageActionBridge;
import com.evrirex.meta.modules.plugin.audiorecord.view.AudioRecordNetSaver;
import com.evrirex.meta.modules.plugin.chat.driver.ChatMessageDriver;
import com.evrirex.meta.modules.plugin.common.IPluginLogger;
import com.evrirex.meta.modules.plugin.common.IUploadCallback;
import com.evrirex.meta.modules.plugin.menu.NextMenuDriver;
import com.evrirex.meta.modules.plugin.menu.bean.AudioInputTaskResult;
import com.evrirex.meta.modules.plugin.menu.bean.RegResult;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * description: 音频输入及文本转换管理
 */
public class InputMenuAudioBll extends BaseInputMenuBll {

    private static final String TAG = InputMenuAudioBll.class.getSimpleName();

    /**
     * Per-task results keyed by recorder task id; an entry lives from start until stop.
     */
    private Map<Integer, RegResult> regResultMap = new HashMap<>(10);
    private Handler handler;
    private AudioRecordNetSaver audioRecordNetSaver;
    private HuaweiAudioRegRecordImpl audioRegRecord = new HuaweiAudioRegRecordImpl();
    /**
     * Only one is current: each start replaces it and a commit clears it, so callbacks from an
     * older task write into whatever instance is current.
     */
    private AudioInputTaskResult inputTaskResult;

    /**
     * Read when callbacks fire, so it reflects the latest start or cancel rather than the state of
     * the task that raised the callback.
     */
    private volatile boolean isUsefulRecord = true;

    /**
     * Wall-clock milliseconds of the latest start; stop measures durations from it.
     */
    private long startRecordTime;
    private long recordDuration;

    public InputMenuAudioBll(NextMenuDriver nextMenuDriver, ILiveRoomProvider mILiveRoomProvider) {
        super(nextMenuDriver, mILiveRoomProvider);
        // Builds the recognizer ahead of the first start, on the recorder's own thread.
        audioRegRecord.requestInit();
        handler = AppMainHandler.createMainHandler();
    }

    public int start() {
        // Cancels a banner hide still pending from an earlier denied start.
        handler.removeCallbacks(hidePermissionRunnable);
        startRecordTime = System.currentTimeMillis();
        inputTaskResult = new AudioInputTaskResult();
        int taskId = -1;
        // Without RECORD_AUDIO no task is created: the banner shows for 5 s, Unity gets status 2,
        // and -1 is returned, which stop and cancel then ignore because no RegResult is stored
        // under it.
        if (!XesPermission.hasSelfPermission(mLiveRoomProvider.getWeakRefContext().get(), Manifest.permission.RECORD_AUDIO)) {
            showPermissionBanner();
            handler.postDelayed(hidePermissionRunnable, 5000);
            isUsefulRecord = false;
            JsonObject audioRecordJsonObject = new JsonObject();
            audioRecordJsonObject.addProperty("status", 2);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", audioRecordJsonObject.toString());
        } else {
            RegResult regResult = new RegResult();
            // The callback captures regResult, so the speechTime that stop writes later is
            // available to that task's upload.
            taskId = audioRegRecord.start(createRegRecordCallback(regResult));
            regResultMap.put(taskId, regResult);
            isUsefulRecord = true;
            JsonObject audioRecordJsonObject = new JsonObject();
            audioRecordJsonObject.addProperty("status", 1);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", audioRecordJsonObject.toString());
        }
        // Set again after the recorder start, so durations exclude time spent in that call,
        // including any recognizer creation it did.
        startRecordTime = System.currentTimeMillis();
        return taskId;
    }

    public void stop(int taskId) {
        // Removing the entry makes a second stop for the same id do nothing; -1 from a denied
        // start also returns here.
        RegResult regResult = regResultMap.remove(taskId);
        if (regResult == null) {
            return;
        }
        // speechTime stays with this task's RegResult for its upload, while recordDuration is
        // shared and feeds later logs and the current AudioInputTaskResult.
        regResult.speechTime = System.currentTimeMillis() - startRecordTime;
        recordDuration = System.currentTimeMillis() - startRecordTime;
        audioRegRecord.stop(taskId);
        // Unity gets status 2 only for a recording that was running; cancel has already cleared
        // the flag, so nothing is sent in that case.
        if (isUsefulRecord) {
            JsonObject audioRecordJsonObject = new JsonObject();
            audioRecordJsonObject.addProperty("status", 2);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", audioRecordJsonObject.toString());
        }
    }

    public void cancel(int taskId) {
        // Cleared first so the stop below sends no Unity status and this task's finished file is
        // not uploaded.
        isUsefulRecord = false;
        // cancelled, not stopped: the recogniser's text does not go to chat
        audioRegRecord.cancel(taskId);
        // The recorder's own cancel has already removed its task, so the recorder stop reached
        // from here returns early and this call only drops the RegResult.
        stop(taskId);
    }

    public void release() {
        // Cancels every recorder task and quits the recorder thread; regResultMap here is left as
        // it is.
        audioRegRecord.release();
    }

    /**
     * Logs the voice input at most once: only when it has non-empty text and a positive duration,
     * and then it clears the current result. The duration is logged in seconds, so 2350 ms becomes
     * 2.35.
     */
    private void commitAudioRecordAndReg() {
        if (inputTaskResult != null && inputTaskResult.speechTime > 0 && !TextUtils.isEmpty(inputTaskResult.content)) {
            LiveRoomLog.discard(mLiveRoomProvider.getDLLogger(), "3", inputTaskResult.speechTime * 1.0 / 1000 + "", inputTaskResult.mp3Url, inputTaskResult.content);
            Loger.d("commitAudioRecordAndReg, " + inputTaskResult.speechTime * 1.0 / 1000 + " " + inputTaskResult.mp3Url + " " + inputTaskResult.content);
            inputTaskResult = null;
        }
    }

    /**
     * Created on first use and reused for every later upload; its logger adds the shared
     * recordDuration to each entry.
     */
    private AudioRecordNetSaver getAudioRecordNetSaver() {
        if (audioRecordNetSaver == null) {
            audioRecordNetSaver = new AudioRecordNetSaver();
            audioRecordNetSaver.setLogger(mLiveRoomProvider.getDLLogger(), new IPluginLogger() {
                @Override
                public void log2huatuo(Map<String, String> map) {
                    map.put("speechTime", recordDuration + "");
                    InputMenuAudioBll.this.log2Huatuo(map);
                }

                @Override
                public void log2tdata(String ev, String message) {

                }
            });
            audioRecordNetSaver.setUploadCallback(new IUploadCallback() {
                @Override
                public void onSuccess(String jsonData) {
                    // The upload's JSON goes to Unity only while the flag is set; otherwise it is
                    // only logged.
                    if (isUsefulRecord) {
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.menu.audiochat", jsonData);
                    } else {
                        Loger.d(TAG, "need cancel callback, " + jsonData);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("uploadInfo", "录制上传成功," + isUsefulRecord);
                    map.put("jsonData", jsonData);
                    map.put("speechTime", recordDuration + "");
                    InputMenuAudioBll.this.log2Huatuo(map);
                    // Stores the returned url and tries a commit; malformed JSON is ignored and
                    // leaves the result uncommitted.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (inputTaskResult != null) {
                            inputTaskResult.mp3Url = jsonObject.optString("url");
                            commitAudioRecordAndReg();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", "录制音频上传失败," + isUsefulRecord);
                    map.put("speechTime", recordDuration + "");
                    InputMenuAudioBll.this.log2Huatuo(map);
                    if (inputTaskResult != null) {
                        // Marks the url as failed so a commit can still happen without a real
                        // upload.
                        inputTaskResult.mp3Url = "ERROR";
                        commitAudioRecordAndReg();
                    }
                }
            });
        }
        return audioRecordNetSaver;
    }

    /**
     * Builds the per-task callback. It keeps a 10-entry moving average of volume and the last
     * reported audio duration, and these decide the no-voice toast and whether the mp3 is
     * uploaded.
     */
    private MetaAudioRegRecordCallback createRegRecordCallback(RegResult regResult) {
        return new MetaAudioRegRecordCallback() {

            private final int LIMIT_SIZE = 10;
            private final int USEFUL_VOLUMN = 22;
            // Holds the last LIMIT_SIZE volume values and is created on the first volume report.
            private Queue<Integer> volumnQueue = null;
            // Peak of the moving average, used only in the log for a record that may be invalid.
            private int volumMax = 0;
            // Last elapsed audio time in ms from onAudioVolumnChange; it stays 0 if no report
            // arrived, which counts as too short.
            private long duration = 0;
            private final long MIN_DURATION = 500;

            @Override
            public void onRegSuccess(String contentStr) {
                Loger.d(TAG, "onRegSuccess," + contentStr);
                // Stored on the task so the upload can attach the text. Non-empty text is sent to
                // chat; empty text is only logged.
                regResult.contentStr = contentStr;
                if (!TextUtils.isEmpty(contentStr)) {
                    /** 发送到聊天窗口 */
                    MessageActionBridge.showAndSendMsgInChat(ChatMessageDriver.class, null, contentStr, 0);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "No Audio Reg result.");
                    map.put("speechTime", recordDuration + "");
                    LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), map);
                }
                // Fills the current result with the text and the shared duration, then commits it
                // if the text is non-empty.
                if (inputTaskResult != null) {
                    inputTaskResult.content = contentStr;
                    inputTaskResult.speechTime = recordDuration;
                    commitAudioRecordAndReg();
                }
            }

            @Override
            public void onRegFailure(int errorCode, String errMsg) {
                Loger.d(TAG, "onRegFailure");
                Map<String, String> map = new HashMap<>();
                map.put("status", "No Audio Reg Error.");
                map.put("error", errorCode + "");
                map.put("errMsg", errMsg);
                map.put("speechTime", recordDuration + "");
                LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), map);
                // Shows the toast for explicit no-audio errors, or for any error when less than
                // 500 ms of audio was received.
                if (errorCode == ERROR_NO_AUDIO_RECORD || errorCode == ERROR_NO_AUDIO_INPUT || duration < MIN_DURATION) {
                    /** 没有声音或者超时提示 */
                    XesToastUtils.showToast("未检测到任何声音，请重新输入");
                }
                if (inputTaskResult != null) {
                    // Empty content keeps this result from being committed.
                    inputTaskResult.content = "";
                    inputTaskResult.speechTime = recordDuration;
                    commitAudioRecordAndReg();
                }
            }

            @Override
            public void onAudioVolumnChange(int volumn, long duration) {
                if (volumnQueue == null) {
                    volumnQueue = new ArrayDeque<>(LIMIT_SIZE);
                }
                this.duration = duration;
                Loger.d(TAG, "onAudioVolumnChange," + volumn + " " + volumMax + " " + duration);
                // Drops the oldest value once 10 are held. A window holding 20 and 24 averages to
                // 22 by integer division, and volumMax keeps the highest such average.
                if (volumnQueue.size() >= LIMIT_SIZE) {
                    volumnQueue.poll();
                }
                volumnQueue.offer(volumn);
                int volumnSum = 0;
                for (Integer volumnItem : volumnQueue) {
                    volumnSum += volumnItem;
                }
                volumnSum /= volumnQueue.size();
                if (volumMax < volumnSum) {
                    volumMax = volumnSum;
                }
            }

            @Override
            public void onSuccess(String mp3Path) {
                Loger.d(TAG, "onSuccess," + mp3Path);
                AudioRecordBridge.AudioRecordResultBean resultBean = new AudioRecordBridge.AudioRecordResultBean();
                resultBean.status = 1;
                resultBean.filePath = mp3Path;
                // Uploads only while the record is still wanted and more than 500 ms of audio came
                // in; exactly 500 ms is not uploaded.
                if (isUsefulRecord && duration > MIN_DURATION) {
                    // Passes this task's own speechTime and recognized text, which stop and
                    // onRegSuccess filled in.
                    getAudioRecordNetSaver().uploadFile(mp3Path, mLiveRoomProvider.getDataStorage(), regResult.speechTime, resultBean, regResult.contentStr);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", "记录可能无效," + isUsefulRecord + ", volumMax:" + volumMax);
                    map.put("speechTime", regResult.speechTime + "");
                    InputMenuAudioBll.this.log2Huatuo(map);
                }
            }

            @Override
            public void onError(String msg) {
                // Recorder start failures are only logged; no toast or Unity status follows.
                Loger.d(TAG, "onError," + msg);
                Map<String, String> map = new HashMap<>();
                map.put("speechTime", regResult.speechTime + "");
                map.put("error", msg);
                InputMenuAudioBll.this.log2Huatuo(map);
            }
        };
    }

    private void log2Huatuo(Map<String, String> map) {
        // Adds the latest start time to every entry, changing the caller's map in place.
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDLLogger() != null && map != null) {
            map.put("startTime", startRecordTime + "");
            LiveRoomLog.audioInput(mLiveRoomProvider.getDLLogger(), map);
        }
    }
}
