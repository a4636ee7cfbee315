/*
 * Runs a collective speech session in a live room, started and stopped by "group_speak" messages
 * whose pub flag is passed to CollectiveSpeechBll once the Unity scene has reported sceneDidLoad.
 * Starting turns the team server off with a "TeamServer_ENABLE" bus event, hides the chat menu
 * through nativeCallUnity and stamps startTime. Ending finishes the speech, logs its length in
 * seconds with the last time_stamp, shows the menu again and turns the team server back on. A pub
 * flag that arrives before the scene loads is replayed 3 seconds after sceneDidLoad. Lifecycle,
 * permission results and "player_event" bus events are also handled here.
 */
package com.evrirex.meta.modules.plugin.collectivespeech.driver;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.plugin.collectivespeech.bll.CollectiveSpeechBll;
import com.evrirex.meta.modules.plugin.collectivespeech.view.TestPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金话筒驱动逻辑
 */
public class CollectiveSpeechDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    /**
     * 请求录音权限
     */
    public static final int REQUEST_RECORD_AUDIO = 200;

    /**
     * Built in the constructor and set to null in onDestroy; every use checks for null, so
     * callbacks that arrive after destroy do nothing.
     */
    private CollectiveSpeechBll mCollectiveSpeechBll;
    /**
     * is sceneDidLoad
     */
    private boolean isSceneDidLoad;
    /**
     * is team speaking
     */
    private boolean isPubSpeech;

    /**
     * Zero means no session is running; onSpeechEnd resets it to zero, so a second end in a row
     * logs a duration of 0.
     */
    private long startTime; // 发言开始的时间戳
    /**
     * Read once from the plan info when the driver is built.
     */
    private String mPlanId;
    /**
     * Keeps the time_stamp string of the latest group_speak message, and it is passed to the
     * speech-time log when the session ends.
     */
    private String time_stamp;

    public CollectiveSpeechDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Subscribes this driver as the Observer for "player_event", so those events reach
        // onChanged; onDestroy removes the subscription.
        PluginEventBus.register(this, "player_event", this);
        // The context comes from a weak reference and is resolved once, at construction time.
        mCollectiveSpeechBll = new CollectiveSpeechBll(liveRoomProvider.getWeakRefContext().get(), this, liveRoomProvider);
        mPlanId = liveRoomProvider.getDataStorage().getPlanInfo().getId();
    }

    /**
     * Builds a debug pager whose buttons call onSpeechStart, onSpeechEnd and the Bll's
     * permission-deny path, and adds it at the "collspeech_view" level over the whole region.
     */
    private void addTestView() {
        // 调试View
        TestPager testPager = new TestPager(mLiveRoomProvider.getWeakRefContext().get());
        testPager.setClickListener(new TestPager.OnClickListener() {
            @Override
            public void onOpenClick() {
                onSpeechStart();
            }

            @Override
            public void onCloseClick() {
                onSpeechEnd();
            }

            @Override
            public void onPermissionClick() {
                if (mCollectiveSpeechBll != null) {
                    mCollectiveSpeechBll.onAudioPermissionDeny();
                }
            }
        });
        String collspeech_view = mPluginConfData.getViewLevel("collspeech_view");
        LiveViewRegion liveViewRegion = new LiveViewRegion("all");
        mLiveRoomProvider.addView(CollectiveSpeechDriver.this, testPager, collspeech_view, liveViewRegion);
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        Loger.d(TAG, "onMessage ircTypeKey=" + ircTypeKey + ",message=" + message);
        if (mDLLoggerToDebug != null) {
            mDLLoggerToDebug.d("onMessage() ircTypeKey=" + ircTypeKey + ";message=" + message);
        }
        // The payload is nested under the same key, for example
        // {"group_speak":{"pub":true,"time_stamp":"..."}}; other keys are only logged.
        if (ircTypeKey.equals("group_speak")) {
            try {
                JSONObject jsonObject = new JSONObject(message).optJSONObject(ircTypeKey);
                if (jsonObject != null) {
                    boolean isPub = jsonObject.optBoolean("pub");
                    time_stamp = jsonObject.optString("time_stamp");
                    // Saved even before the scene loads, so that sceneDidLoad can tell whether a
                    // session is already open.
                    isPubSpeech = isPub;
                    // Before the scene has loaded, no start or end is run and only the flag above
                    // is kept.
                    if (isSceneDidLoad) {
                        String interactId = jsonObject.optString("interactId");
                        String operator = jsonObject.optString("from");
                        if (isPub) {
                            onSpeechStart();
                        } else {
                            onSpeechEnd();
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and dropped, and the earlier state stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Call before starting / exiting the gold microphone
     */
    public void setTeamServerActive(boolean isActive) {
        // Broadcasts the status to other plugins: false while this plugin speaks, true once it
        // ends.
        PluginEventData eventData = PluginEventData.obtainData(CollectiveSpeechDriver.class, "TeamServer_ENABLE");
        eventData.putBoolean("team_server_status", isActive);
        PluginEventBus.onEvent("TeamServer_ENABLE", eventData);
    }

    /**
     * start speech
     */
    private void onSpeechStart() {
        // The team server is turned off before the Bll starts recording.
        setTeamServerActive(false);
        if (mCollectiveSpeechBll != null) {
            mCollectiveSpeechBll.startSpeech();
        }

        startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends "gone" to the chat menu for the length of the session; onSpeechEnd sends
            // "visible" to bring it back.
            jsonObject.put("status", "gone");
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.menu.chat", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * end speech
     */
    public void onSpeechEnd() {
        // The finally block turns the team server back on even if finishing, logging or the Unity
        // call throws a runtime exception.
        try {
            if (mCollectiveSpeechBll != null) {
                mCollectiveSpeechBll.finishSpeech();
            }
            long voiceDurationTime = 0;
            // Example: a start at 10000 ms and an end at 12500 ms give 2500 ms, which is logged as
            // "2.5" seconds.
            if (startTime > 0)
                voiceDurationTime = System.currentTimeMillis() - startTime;
            startTime = 0;
            LiveRoomLog.speechTime(mLiveRoomProvider.getDLLogger(), String.valueOf(voiceDurationTime * 1.0 / 1000), time_stamp);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "visible");
                UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.menu.chat", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            setTeamServerActive(true);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (null != mCollectiveSpeechBll) {
            mCollectiveSpeechBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (null != mCollectiveSpeechBll) {
            mCollectiveSpeechBll.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // After this the Bll is null, so a delayed start posted by sceneDidLoad fails its null
        // check and does nothing.
        PluginEventBus.unregister("player_event", this);
        if (null != mCollectiveSpeechBll) {
            mCollectiveSpeechBll.onDestroy();
            mCollectiveSpeechBll = null;
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        String action = data.getOperation();
        switch (action) {
            case "player_audio_volume":
                // Volume events are ignored unless the last group_speak message set pub to true.
                if (!isPubSpeech) return;
                long uid = data.getLong("audio_uid");
                int volume = data.getInt("audio_volume");
                boolean isMute = false;
                if (uid < 0) {
                    isMute = true;
                } else if (uid == 0) {
                    isMute = false;
                } else {
                    isMute = false;
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_RECORD_AUDIO: {
                // Only the first grant result is read: granted calls onAudioPermissionAgree and
                // any other value calls onAudioPermissionDeny. A null or empty permissions array
                // leaves the Bll untouched.
                if (permissions != null && permissions.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (mCollectiveSpeechBll != null) {
                            mCollectiveSpeechBll.onAudioPermissionAgree();
                        }

                    } else {
                        if (mCollectiveSpeechBll != null) {
                            mCollectiveSpeechBll.onAudioPermissionDeny();
                        }
                    }
                }

            }

            default:

                break;
        }
    }

    @Override
    public void onUnityMessage(String key, String value) {
        super.onUnityMessage(key, value);
        switch (key) {
            // From now on, group_speak messages start or end the session at once instead of only
            // setting the flag.
            case "sceneDidLoad":
                isSceneDidLoad = true;
                Loger.d(TAG, "onUnityMessage() sceneDidLoad 场景加载完成");
                if (mDLLoggerToDebug != null) {
                    mDLLoggerToDebug.d("onUnityMessage() sceneDidLoad 场景加载完成 检测同时发言是否开启：" + isPubSpeech);
                }
                // 场景加载完成前已开启发言时，延迟后再开始
                if (isPubSpeech) {
                    // Waits 3000 ms and checks isPubSpeech and the Bll again, so an end message or
                    // onDestroy during the wait stops the late start.
                    LiveMainHandler.postDelayed(() -> {
                        if (isPubSpeech && mCollectiveSpeechBll != null) {
                            onSpeechStart();
                        }
                    }, 3000);
                }
                break;
        }
    }
}
