/*
 * Hold-to-talk recording panel. Pressing the button starts an MP3 take, releasing it stops the
 * take, a cancelled gesture discards it, and a 30 s timer stops it on its own. Status 1 or 2 is
 * sent through UnityApiBridge on press and release. Each take has its own AtomicBoolean flag,
 * captured by its recorder callback; stop() and cancel() set isUsefulRecord, and stopAudioRecord
 * copies it into that flag just before stopping the recorder. When the file is ready, the callback
 * either drops it or forwards the result. Forwarding means an upload through a shared
 * AudioRecordNetSaver or a direct message, as chosen by the parameters from the latest show(),
 * which must have run before the first press.
 */
package com.evrirex.meta.modules.plugin.audiorecord.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3Record;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioMp3RecordImpl;
import com.evrirex.meta.abilities.recorder.audio.MetaAudioRecordCallback;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;
import com.evrirex.meta.modules.plugin.common.IPluginLogger;
import com.evrirex.meta.modules.plugin.common.IUploadCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音面板，录制MP3格式
 */
public class NextAudioRecordPannelView extends BaseLivePluginView {
    private static final String TAG = NextAudioRecordPannelView.class.getSimpleName();

    private ViewGroup flContainer;
    private ImageView recordIV;
    private TextView noteIV;
    private TextView descTV;
    private TextView permissionTV;
    private LottieAnimationView waveView;

    /**
     * Set by each show() and passed by reference to each take, so the callback uses whatever
     * object was current when that take started. If parsing throws, this falls back to defaults
     * with isAutoUpload set to true.
     */
    AudioRecordBridge.AudioRecordRaramsBean mAudioRecordParam = null;
    private final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Created once and shared by both runnables, so removeCallbacks always targets the handler
     * they were posted to.
     */
    private Handler uiHandler = null;
    /**
     * Calls stop() rather than cancel(), so a take that reaches the time limit is kept and sent as
     * if the button had been released.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    /**
     * Hides only the note. The button and the container stay visible.
     */
    private Runnable hideNoteRunnable = new Runnable() {
        @Override
        public void run() {
            noteIV.setVisibility(GONE);
        }
    };
    /**
     * Both values are added to every log map. speechTime is updated only by stop(), so after a
     * cancel it still holds the previous take's duration.
     */
    private long startTime;
    private long speechTime;
    private MetaAudioMp3Record metaAudioMp3Record = null;
    /**
     * Copied into the current take's own flag when the take is stopped, and that flag is read by
     * the recorder callback when the file is ready. False marks a cancelled take whose file is
     * dropped.
     */
    private volatile boolean isUsefulRecord = true;
    /**
     * Flag of the take in progress, captured by its callback.
     */
    private AtomicBoolean currentTakeUseful = new AtomicBoolean(true);
    private AudioRecordNetSaver audioRecordNetSaver;

    public NextAudioRecordPannelView(ILiveRoomProvider liveRoomProvider, Context context) {
        super(context);
        mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_audio_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.ll_live_business_audiorecord_container);
        recordIV = findViewById(R.id.iv_live_business_audiorecord_start);
        noteIV = findViewById(R.id.iv_live_business_audiorecord_note);
        waveView = findViewById(R.id.iv_live_business_audiorecord_wave);
        descTV = findViewById(R.id.iv_live_business_audiorecord_text);
        permissionTV = findViewById(R.id.iv_live_business_audiorecord_permission);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String permissionText = "麦克风无权限，开启";
        builder.append(permissionText);
        // Colors the last two characters of the text. Its 9 characters give a span from 7 to 9.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE1FC09")), permissionText.length() - 2, permissionText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        permissionTV.setText(builder);
        recordIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without the permission, the panel shows the prompt and attaches its
                        // click listener only when the prompt becomes visible, so no listener is
                        // added twice. Returning false on ACTION_DOWN means this gesture delivers
                        // no UP or CANCEL, so no take starts or stops.
                        if (!XesPermission.hasSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                            if (permissionTV.getVisibility() != VISIBLE) {
                                permissionTV.setVisibility(VISIBLE);
                                permissionTV.setOnClickListener(new OnUnDoubleClickListener() {
                                    @Override
                                    public void onUnDoubleClick(View v) {
                                        XesPermission.checkCustomPermission(getContext(), "录音：为了录制音频需要您授权录制权限", null, 202);
                                    }
                                });
                            }
                            return false;
                        }
                        // Recording starts first, and only then is status 1 reported.
                        start();
                        JsonObject startStatus = new JsonObject();
                        startStatus.addProperty("status", 1);
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", startStatus.toString());
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    // Release and cancel both report status 2, so the status alone does not tell a
                    // kept take from a discarded one.
                    case MotionEvent.ACTION_UP:
                        stop();
                        JsonObject releaseStatus = new JsonObject();
                        releaseStatus.addProperty("status", 2);
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", releaseStatus.toString());
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture discards the take through cancel(), which marks its
                        // file as not useful.
                        cancel();
                        JsonObject cancelStatus = new JsonObject();
                        cancelStatus.addProperty("status", 2);
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", cancelStatus.toString());
                        return true;
                }
                // Every other action is also consumed, so the button keeps receiving the rest of
                // the gesture.
                return true;
            }
        });
    }

    /**
     * The flag is reset to true, a new recorder and take flag are created, and the timeout is
     * removed before it is re-posted, so only one 30,000 ms stop is ever pending.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        isUsefulRecord = true;
        recordIV.setImageResource(R.drawable.live_business_plugin_audiorecord_recording);
        showRecordingWave(true);
        descTV.setText(R.string.live_bussiness_pressup_send);
        // Index -1 and "buss.audiorecord.record" tell the callback where to send the take's
        // result.
        startAudioRecord(mAudioRecordParam, -1, "buss.audiorecord.record");
        getUiHandler().removeCallbacks(timeoutRunnable);
        getUiHandler().postDelayed(timeoutRunnable, 30 * 1000);
    }

    public void stop() {
        getUiHandler().removeCallbacks(timeoutRunnable);
        // Measured from the last start(). A press at 1000 and a release at 4500 give 3500 ms.
        speechTime = (System.currentTimeMillis() - startTime);
        recordIV.setImageResource(R.drawable.live_business_plugin_audiorecord_normal);
        descTV.setText(R.string.live_bussiness_pressdown_speak);
        showNormalWave();
        // Must be set before stopAudioRecord(), which copies it into the current take's flag.
        isUsefulRecord = true;
        stopAudioRecord();
    }

    public void cancel() {
        getUiHandler().removeCallbacks(timeoutRunnable);
        recordIV.setImageResource(R.drawable.live_business_plugin_audiorecord_normal);
        descTV.setText(R.string.live_bussiness_pressdown_speak);
        showNormalWave();
        // Set before stopAudioRecord(), so the copied take flag becomes false and the callback
        // logs the file instead of sending it.
        isUsefulRecord = false;
        stopAudioRecord();
    }

    private Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = AppMainHandler.createMainHandler();
        }
        return uiHandler;
    }

    /**
     * Parameters are stored even when the views are not ready yet. The early return only skips
     * updating the views.
     */
    public void show(String params) {
        try {
            mAudioRecordParam = GsonUtils.fromJson(params, AudioRecordBridge.AudioRecordRaramsBean.class);
        } catch (Exception e) {
            mAudioRecordParam = new AudioRecordBridge.AudioRecordRaramsBean();
            mAudioRecordParam.isAutoUpload = true;
        }

        if (flContainer == null) {
            return;
        }

        if (flContainer.getVisibility() != VISIBLE) {
            flContainer.setVisibility(VISIBLE);
        }

        recordIV.setVisibility(VISIBLE);
        // Each call replaces the pending hide, so the note disappears 3 s after the latest show.
        noteIV.setVisibility(VISIBLE);
        // The note hides 3 s after the latest show; each call replaces the pending hide.
        getUiHandler().removeCallbacks(hideNoteRunnable);
        getUiHandler().postDelayed(hideNoteRunnable, 3000);

        // The prompt is only ever removed here. It is shown on a press without permission.
        if (XesPermission.hasSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            permissionTV.setVisibility(GONE);
        }
    }

    /**
     * With startClear, any earlier view animation is cleared before the looping wave animation is
     * loaded from assets and played.
     */
    private void showRecordingWave(boolean startClear) {
        if (startClear) {
            waveView.clearAnimation();
        }
        waveView.setVisibility(VISIBLE);
        waveView.setAnimation("lotties/live_business_mic_active/btn_mic_active.json");
        waveView.setImageAssetsFolder("lotties/live_business_mic_active/images/");
        waveView.setRepeatCount(ValueAnimator.INFINITE);
        waveView.playAnimation();
    }

    private void showNormalWave() {
        waveView.cancelAnimation();
        waveView.clearAnimation();
        waveView.setVisibility(GONE);
    }

    /**
     * Null checks let this run before initViews().
     */
    public void hide() {
        hidePermission();
        if (waveView != null) {
            waveView.setVisibility(GONE);
        }
        if (flContainer != null) {
            flContainer.setVisibility(GONE);
        }
    }

    public void hidePermission() {
        if (permissionTV != null) {
            permissionTV.setVisibility(GONE);
        }
    }

    /**
     * Created on the first file that is ready to upload. Its external logger sends log2huatuo
     * calls to log2Huatuo, which adds the timing fields, and drops log2tdata.
     */
    private AudioRecordNetSaver getAudioRecordNetSaver() {
        if (audioRecordNetSaver == null) {
            audioRecordNetSaver = new AudioRecordNetSaver();
            audioRecordNetSaver.setLogger(mLiveRoomProvider.getDLLogger(), new IPluginLogger() {
                @Override
                public void log2huatuo(Map<String, String> extStr) {
                    log2Huatuo(extStr);
                }

                @Override
                public void log2tdata(String eventId, String logMsg) {

                }
            });
        }
        return audioRecordNetSaver;
    }

    /**
     * Any earlier recorder is stopped before it is replaced. The new take gets a new flag, so a
     * late callback from an earlier take reads that take's own flag. For example, take A is
     * stopped with true, then B is started and cancelled so that B is false, and A's callback
     * still sees true.
     */
    public void startAudioRecord(AudioRecordBridge.AudioRecordRaramsBean audioRecordParams, int index, String callbackApi) {
        logd(TAG, "开始录音...");
        if (metaAudioMp3Record != null) {
            metaAudioMp3Record.stop();
        }
        metaAudioMp3Record = new MetaAudioMp3RecordImpl();
        final AtomicBoolean takeUseful = new AtomicBoolean(true);
        currentTakeUseful = takeUseful;
        metaAudioMp3Record.setRecordCallback(new MetaAudioRecordCallback() {
            @Override
            public void onSuccess(String filePath) {
                AudioRecordBridge.AudioRecordResultBean resultBean = new AudioRecordBridge.AudioRecordResultBean();
                resultBean.status = 1;
                resultBean.filePath = filePath;
                // Read when the file is ready, after stopAudioRecord has set it. A false flag
                // means the take is only logged and nothing is sent.
                if (takeUseful.get()) {
                    if (audioRecordParams.isAutoUpload) {
                        // The saver is shared, so its callback is replaced for each take just
                        // before the upload. Success and failure both forward the JSON to the
                        // index and API given at start.
                        getAudioRecordNetSaver().setUploadCallback(new IUploadCallback() {
                            @Override
                            public void onSuccess(String wrapperStr) {
                                UnityApiBridge.getInstance().nativeCallUnity(index, callbackApi, wrapperStr);
                            }

                            @Override
                            public void onFailure(String wrapperStr) {
                                UnityApiBridge.getInstance().nativeCallUnity(index, callbackApi, wrapperStr);
                            }
                        });
                        // speechTime is read now, so it is the value from the latest stop(), not
                        // necessarily from this take's own stop.
                        getAudioRecordNetSaver().uploadFile(filePath, mLiveRoomProvider.getDataStorage(), speechTime, resultBean, "");
                    } else {
                        // Without upload, the message carries status 1 and the local file path.
                        String message = GsonUtils.toJson(resultBean, AudioRecordBridge.AudioRecordResultBean.class);
                        UnityApiBridge.getInstance().nativeCallUnity(index, callbackApi, message);
                    }
                } else {
                    Map<String, String> extStr = new HashMap<>();
                    extStr.put("error", "记录可能无效," + takeUseful.get() + " " + audioRecordParams.isAutoUpload);
                    log2Huatuo(extStr);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Recorder errors are only logged. No status or result is sent for that take.
                Map<String, String> extStr = new HashMap<>();
                extStr.put("error", errorMsg);
                log2Huatuo(extStr);
            }
        });
        metaAudioMp3Record.start();
    }

    /**
     * 输出Log到华拓
     * */
    private void log2Huatuo(Map<String, String> extStr) {
        // Adds startTime and speechTime to the caller's map in place. Nothing is logged when the
        // provider, its logger or the map is null.
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDLLogger() != null) {
            if (extStr != null) {
                extStr.put("startTime", startTime + "");
                extStr.put("speechTime", speechTime + "");
                mLiveRoomProvider.getDLLogger().log2Huatuo("plugin_audiorecord", extStr);
            }
        }
    }

    public void stopAudioRecord() {
        Loger.d(TAG, "开始录音...");
        if (metaAudioMp3Record != null) {
            // The flag is copied before stop(), so a callback fired during stop() already sees the
            // final value. Exceptions from stop() are logged and swallowed.
            currentTakeUseful.set(isUsefulRecord);
            try {
                metaAudioMp3Record.stop();
            } catch (Exception e) {
                Loger.w("stopAudioRecord", e);
            }
        }
    }

    /**
     * Has no body, so the start message is discarded unless a subclass overrides this.
     */
    protected void logd(String tag, String msg) {
    }
}
