/*
 * Turns menu messages from Unity into voice recording and chat-list events for the live room. The
 * constructor adds the recording panel view, builds the normal recording helper and creates a
 * main-thread handler. onUnityMessage parses each JSON payload and either drives recording or
 * posts events on PluginEventBus under "chatlist_control". Normal recording halves the music
 * stream volume while recording and restores it on release, on cancel or after a 30-second
 * timeout, with preStreamVolume shared between those steps. RTC recording goes through a separate
 * helper that checks the microphone permission first, and lifecycle start and activity results
 * hide the panel's permission prompt once access is granted.
 */
package com.evrirex.meta.modules.plugin.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.modules.plugin.audiorecord.view.NextAudioRecordPannelView;
import com.evrirex.meta.modules.plugin.chat.entity.AudioMsgEntity;
import com.evrirex.meta.modules.plugin.menu.bll.InputMenuAudioBll;
import com.evrirex.meta.modules.plugin.menu.bll.InputMenuRtcAudioImpl;

import java.util.List;

public class NextMenuDriver extends BaseLivePluginDriver {
    private static final String TAG = NextMenuDriver.class.getSimpleName();
    private NextAudioRecordPannelView mPannelView;
    private Context mContext;
    private Handler uiHandler = null;
    /**
     * Time of the last normal-recording press; it starts at construction time and is used to
     * compute the duration logged on release.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * -1 means no volume is saved; startInputEliminate stores the music volume here before
     * lowering it.
     */
    private int preStreamVolume = -1;
    private final float DOWN_RATE = 0.5f;// 音量下降比例
    private InputMenuAudioBll audioInputMenuBll;
    /**
     * Created on the first RTC request and reused afterwards.
     */
    private InputMenuRtcAudioImpl rtcAudioInputMenu = null;
    private long logStartTime = 0;
    private long logEndTime = 0;
    private ILiveRoomProvider mLiveRoomProvider;

    public NextMenuDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        // WeakReference.get can return null, which is why onLifecycleStart checks mContext before
        // using it.
        mContext = provider.getWeakRefContext().get();
        mLiveRoomProvider = provider;
        initialize();
    }

    private void initialize() {
        mPannelView = new NextAudioRecordPannelView(mLiveRoomProvider, mContext);
        mLiveRoomProvider.addView(this, mPannelView, "view_audio_record", new LiveViewRegion("all"));
        initBll();
        // The handler drives the 30-second restore timer in startInputEliminate, so it must exist
        // before any press_down arrives.
        uiHandler = AppMainHandler.createMainHandler();
    }

    @Override
    public void onMessage(String name, String data) {
    }

    /**
     * unity消息
     * @param name
     * @param data
     */
    @Override
    public void onUnityMessage(String name, String data) {
        super.onUnityMessage(name, data);
        switch (name) {
            case "buss.menu.audiochat":
                try {
                    // recordType defaults to "normal" through its field initializer, so a payload
                    // without it, or with any value other than "rtc", takes the normal path.
                    final MenuAudioRequestParams params = GsonUtils.fromJson(data, MenuAudioRequestParams.class);
                    if (TextUtils.equals(params.recordType, MenuAudioRequestParams.TYPE_RTC)) {
                        handleV2AudioRecord(params);
                    } else {
                        handleV1AudioRecord(params);
                    }
                } catch (Exception e) {
                    // Parse errors end here and the message is dropped, as does a missing action,
                    // since a switch on a null string throws.
                    e.printStackTrace();
                }
                break;
            case "buss.menu.chatlist":
                try {
                    ChatListConfig listConfig = GsonUtils.fromJson(data, ChatListConfig.class);
                    // Example: {isShow:true, type:"system"} posts visible=true and
                    // audio_switch=true; any other type gives audio_switch=false; isShow false
                    // posts only visible=false.
                    PluginEventData postEvent = new PluginEventData(NextMenuDriver.class, "audiochatlist_switcher");
                    if (listConfig.isShow) {
                        postEvent.putBoolean("visible", true);
                        if (TextUtils.equals(listConfig.type, ChatListConfig.TYPE_SYSTEM)) {
                            postEvent.putBoolean("audio_switch", true);
                        } else {
                            postEvent.putBoolean("audio_switch", false);
                        }
                    } else {
                        postEvent.putBoolean("visible", false);
                    }
                    PluginEventBus.onEvent("chatlist_control", postEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 此处无break，继续执行录音列表分支
            case "buss.menu.recordinglist":
                try {
                    List<AudioMsgEntity> audioMsgList = GsonUtils.fromJson(data, new TypeToken<List<AudioMsgEntity>>() {
                    }.getType());
                    // The raw JSON string is forwarded as it arrived; the parsed list is not put
                    // into the event.
                    PluginEventData postEvent = new PluginEventData(NextMenuDriver.class, "show_audio_list");
                    postEvent.putString("data", data);
                    PluginEventBus.onEvent("chatlist_control", postEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the start time that logEnd pairs with.
     */
    private void logStart() {
        logStartTime = System.currentTimeMillis();
    }

    private void logEnd(String fun) {
        logEndTime = System.currentTimeMillis();
    }

    private void initBll() {
        if (audioInputMenuBll == null) {
            audioInputMenuBll = new InputMenuAudioBll(this, mLiveRoomProvider);
        }
    }

    /**
     * Normal recording path: press_down starts a task and lowers the music volume, press_up stops
     * it and logs the held duration, and cancel discards it; both ending paths restore the volume.
     */
    private void handleV1AudioRecord(final MenuAudioRequestParams params) {
        if (audioInputMenuBll == null) {
            audioInputMenuBll = new InputMenuAudioBll(this, mLiveRoomProvider);
        }
        switch (params.action) {
            case MenuAudioRequestParams.ACTION_DOWN:
                logStart();
                // The id is kept in the field so the later press_up or cancel message can stop or
                // cancel the same task.
                taskId = audioInputMenuBll.start();
                logEnd("录音启动");
                startTime = System.currentTimeMillis();
                LiveRoomLog.discard(mLiveRoomProvider.getDLLogger(), "1",
                        "", "", "");
                startInputEliminate();
                break;
            case MenuAudioRequestParams.ACTION_UP:
                audioInputMenuBll.stop(taskId);
                long duration = 0;
                if (startTime > 0) {
                    long end = System.currentTimeMillis();
                    // Example: a release 2500 ms after press_down gives a duration of 2500, logged
                    // as "2.5" seconds.
                    duration = end - startTime;
                }
                LiveRoomLog.discard(mLiveRoomProvider.getDLLogger(), "2",
                        String.valueOf(duration * 1.0 / 1000), "", "");
                stopInputEliminate();
                break;
            case MenuAudioRequestParams.ACTION_CANCEL:
                audioInputMenuBll.cancel(taskId);
                stopInputEliminate();
                break;
            default:
                break;
        }
    }

    /**
     * RTC path: only press_down and press_up are handled; other actions leave the switch without
     * effect.
     */
    private void handleV2AudioRecord(final MenuAudioRequestParams params) {
        if (rtcAudioInputMenu == null) {
            rtcAudioInputMenu = new InputMenuRtcAudioImpl(this, mLiveRoomProvider);
        }
        IRtcBridgeProvider rtcBridge;
        switch (params.action) {
            case MenuAudioRequestParams.ACTION_DOWN:
                logStart();
                rtcBridge = mLiveRoomProvider.getRtcBridge();
                // 请求录音权限
                if (rtcAudioInputMenu.checkAudioPermission()) {
                    // Recording starts only when permission is already granted; otherwise
                    // checkAudioPermission has shown the banner and reported status 2 to Unity.
                    rtcAudioInputMenu.start(rtcBridge);
                }
                break;
            case MenuAudioRequestParams.ACTION_UP:
                JsonObject json = new JsonObject();
                json.addProperty("status", 2);
                // Unity is told that recording ended (status 2) before the RTC helper is stopped.
                UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", json.toString());

                rtcBridge = mLiveRoomProvider.getRtcBridge();
                if (rtcAudioInputMenu != null) {
                    rtcAudioInputMenu.stop(rtcBridge);
                }
                break;
        }
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);
        if (mContext != null) {
            // Hides the prompt once microphone access has been granted while the page was in the
            // background.
            if (XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                if (mPannelView != null) {
                    mPannelView.hidePermission();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPannelView != null) {
            mPannelView.hide();
        }
    }

    /**
     * -1 until the first normal press_down; after that it holds the id returned by
     * InputMenuAudioBll.start.
     */
    int taskId = -1;

    /**
     * Payload of buss.menu.chatlist; missing fields keep isShow=false and type "normal".
     */
    static class ChatListConfig {
        boolean isShow; // true 显示 false 隐藏
        String type = TYPE_NORMAL; // normal 或 system
        public static final String TYPE_NORMAL = "normal";
        public static final String TYPE_SYSTEM = "system";
    }

    /**
     * Payload of buss.menu.audiochat parsed by Gson; action selects press, release or cancel, and
     * recordType selects the RTC or the normal path.
     */
    public static class MenuAudioRequestParams {
        public String action;
        public String recordType = TYPE_NORMAL;// rtc,normal

        public static final String ACTION_DOWN = "press_down";
        public static final String ACTION_UP = "press_up";
        public static final String ACTION_CANCEL = "cancel";
        public static final String TYPE_RTC = "rtc";
        public static final String TYPE_NORMAL = "normal";
    }

    /***
     * 30秒超时恢复原音
     */
    private Runnable eliminateInputRunnable = () -> {
        Loger.w(TAG, "未正常调用恢复原音，现触发超时30s原音恢复.");
        stopInputEliminate();
    };

    private void startInputEliminate() {
        AudioManager audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Saved so that stopInputEliminate can restore it. Kept until stopInputEliminate clears it.
        if (preStreamVolume < 0) {
            preStreamVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Example: a saved volume of 15 gives (int)(15 * 0.5) = 7; a saved volume of 1 gives 0.
        int targetVol = (int) (preStreamVolume * DOWN_RATE);
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, AudioManager.FLAG_PLAY_SOUND);
        // If no release arrives within 30000 ms, eliminateInputRunnable restores the volume.
        uiHandler.postDelayed(eliminateInputRunnable, 30000);
        Loger.d(TAG, "开始消原音.");
    }

    // 停止消原音
    private void stopInputEliminate() {
        // removeCallbacks drops every pending post of the timer, including duplicates from
        // repeated presses, so the timeout cannot fire after a normal release.
        uiHandler.removeCallbacks(eliminateInputRunnable);
        AudioManager audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int curStreamVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (preStreamVolume >= 0) {
            int targetVol = (int) (preStreamVolume * DOWN_RATE);
            // The volume is restored only if it still equals the lowered level; if the user moved
            // it meanwhile, for example from 7 to 10, that choice stays and only the saved value
            // is cleared.
            if (curStreamVolume == targetVol) {
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, preStreamVolume, AudioManager.FLAG_PLAY_SOUND);
            }
            // Resetting to -1 lets the next start capture a fresh volume, and a second stop call
            // leaves the volume alone.
            preStreamVolume = -1;
        }
        Loger.d(TAG, "结束消原音.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-checks the permission after any activity result, such as a return from the permission
        // request.
        if (XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            if (mPannelView != null) {
                mPannelView.hidePermission();
            }
        }
    }

}
