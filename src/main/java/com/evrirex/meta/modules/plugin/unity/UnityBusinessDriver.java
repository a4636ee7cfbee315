/*
 * Hosts a Unity player inside a live-room plugin view, builds Unity's start-up data from the
 * room's stored config and user info, and relays messages both ways between Unity and the room.
 * The player is created only when a "unity" plugin event with operation "unity_start_load"
 * arrives. loadUnity then adds the player to rootView and posts a resume, followed 100 ms later by
 * a window-focus change, through mHandler. Lifecycle, configuration and memory callbacks are
 * forwarded to the player and keep mIsInFont current; screenshot requests are served only while
 * that flag is true. A default network callback reports connectivity changes to Unity as JSON, and
 * it is released together with the pending handler messages on destroy.
 */
package com.evrirex.meta.modules.plugin.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.elbevio.meta.modules.metaunity.entity.InitUnityEntity;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.http.bean.IrcConfigProxy;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.meta.base.live.framework.http.gson.GsonStore;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.modules.eventkeys.screenshot.ScreenShotBridge;
import com.evrirex.meta.modules.eventkeys.unity.UnityActionBridge;
import com.evrirex.meta.modules.plugin.unity.entity.PeerMessage;
import com.evrirex.meta.modules.plugin.unity.entity.RoomMessage;
import com.evrirex.meta.modules.screenshot.ScreenShotUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBusinessDriver extends BaseLivePluginDriver implements IUnityPlayerLifecycleEvents, UnityApiBridge.IUnitySysEventListener {

    protected FrameLayout mRootContainer;
    /**
     * Message codes for mHandler: TYPE_RESUME resumes the player and then schedules
     * TYPE_WINDOW_FOCUS 100 ms later.
     */
    private static final int TYPE_RESUME = 111;
    private static final int TYPE_WINDOW_FOCUS = 112;
    protected UnityPlayer mUnityPlayer;
    /**
     * True while the lifecycle owner is RESUMED. It is set in the constructor and in
     * onLifecycleResume/onLifecyclePause, and read by isExecuteUnityPlayerScreenshot to allow or
     * skip screenshots.
     */
    private AtomicBoolean mIsInFont = new AtomicBoolean();
    private final Context mContext;
    /**
     * Set only after registerDefaultNetworkCallback succeeds and cleared on unregister, so the
     * second of onDestroy and onLifecycleDestroy does not unregister again.
     */
    private boolean mNetworkCallbackRegistered;
    /**
     * Runs on the main looper. Both cases null-check the player because a message can be handled
     * before loadUnity or after teardown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_RESUME:
                    if (mUnityPlayer != null) {
                        mUnityPlayer.resume();
                    }
                    // Focus is reported 100 ms after the resume, so the player is running before
                    // it is told it has focus.
                    mHandler.sendEmptyMessageDelayed(TYPE_WINDOW_FOCUS, 100);
                    break;
                case TYPE_WINDOW_FOCUS:
                    if (mUnityPlayer != null) {
                        mUnityPlayer.windowFocusChanged(true);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * The view added to the room. loadUnity inserts the player at child index 0, beneath any
     * children from the layout.
     */
    private final UnityRootView rootView;

    public UnityBusinessDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The context comes from a weak reference and may be null; a null mContext skips the
        // network registration, unregistration and startScreenOn.
        mContext = liveRoomProvider.getWeakRefContext().get();
        rootView = new UnityRootView(liveRoomProvider.getWeakRefContext().get());
        liveRoomProvider.addView(this, rootView, mPluginConfData.getViewLevel("unity"), new LiveViewRegion("all"));
        // Both observers stay registered until onDestroy, which unregisters them under the same
        // keys.
        PluginEventBus.register(this, "unity", mStartUnityObserver);
        PluginEventBus.register(this, "screen_shot_event_key", mScreenshotObserver);
        // onDestroy clears this listener only if it is still this instance, so a newer driver's
        // registration is kept.
        UnityApiBridge.getInstance().setmUnitySysEventListener(this);

        IrcConfigProxy enterConfig = liveRoomProvider.getDataStorage().getEnterConfig();
        UserInfoProxy userInfo = liveRoomProvider.getDataStorage().getUserInfo();
        PlanInfoProxy planInfo = liveRoomProvider.getDataStorage().getPlanInfo();
        InitUnityEntity entity = new InitUnityEntity();
        entity.appId = enterConfig.getAppId();
        entity.appKey = enterConfig.getAppKey();

        // Only the first IRC room is passed to Unity; a null list leaves roomId unset.
        if (enterConfig.getIrcRooms() != null) {
            entity.roomId = enterConfig.getIrcRooms().get(0);
        }
        entity.nickName = enterConfig.getStuIrcId();
        entity.psId = userInfo.getPsim().getPsId();
        entity.psPwd = userInfo.getPsim().getPsPwd();
        entity.modName = liveRoomProvider.getDataStorage().getPlanInfo().getUnityModeName();
        entity.liveId = liveRoomProvider.getDataStorage().getPlanInfo().getId();
        entity.avatarName = userInfo.getShowName();
        entity.userId = userInfo.getId();
        // A sex value of 1 maps to "male"; any other value, including 0, maps to "female".
        entity.avatarGender = userInfo.getSex() == 1 ? "male" : "female";

        entity.sync_type = planInfo.getSyncType();
        // A sync type of 1 uses the game server nick name plus the watch and self block indices.
        // Any other value uses the cache server nick name and leaves both indices unset.
        if (planInfo.getSyncType() == 1) {
            entity.serverId = enterConfig.getGameServerIrcNickName();
            entity.watchBlockIndex = liveRoomProvider.getDataStorage().getEnterConfig().getWatchBlockIndex();
            entity.selfBlockIndex = liveRoomProvider.getDataStorage().getEnterConfig().getSelfBlockIndex();
        } else {
            entity.serverId = enterConfig.getCacheServerIrcNickName();
        }

        entity.cookie = UserBll.getInstance().getTalToken();
        entity.courseId = liveRoomProvider.getDataStorage().getCourseInfo().getId();
        entity.rtcRoomId = liveRoomProvider.getDataStorage().getRtcConfig().getRtcRoomId();
        entity.configMap = liveRoomProvider.getDataStorage().getUnityConfigMap();
        entity.isServer = false;
        entity.role = 1;
        entity.businessId = "1";
        entity.envType = "release";
        // The init data is handed to the bridge here, before any player exists, so it is in place
        // when loadUnity creates one.
        UnityApiBridge.getInstance().setUnityInitData(entity);
        // Seeds the foreground flag from the current state, so a driver created while already
        // resumed can serve screenshots before its next onLifecycleResume.
        mIsInFont.set(liveRoomProvider.getLifecycleOwner().getCurrentState()== Lifecycle.State.RESUMED);
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // registerDefaultNetworkCallback needs API 24. Below that, Unity gets no network
            // status updates. The callback is unregistered in onDestroy or onLifecycleDestroy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
                mNetworkCallbackRegistered = true;
            }
        }

    }

    /**
     * Set after the first loadUnity, so repeated start events never create a second player.
     */
    private boolean hasLoad;


    /**
     * Requires the weak context to still resolve, and is called only once through
     * mStartUnityObserver. The player is added to fill rootView and takes focus; the resume and
     * focus steps follow asynchronously through mHandler.
     */
    private void loadUnity() {
        mUnityPlayer = new UnityPlayer(mLiveRoomProvider.getWeakRefContext().get(), this);
        rootView.addView(mUnityPlayer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mUnityPlayer.requestFocus();
        // The resume is posted rather than called directly, so it runs after the current
        // main-thread work has finished.
        mHandler.sendEmptyMessageDelayed(TYPE_RESUME, 100);
        Log.i("Unity", " start unity end");
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("unity", mStartUnityObserver);
        PluginEventBus.unregister("screen_shot_event_key", mScreenshotObserver);
        if (UnityApiBridge.getInstance().getUnitySysEventListener() == this) {
            UnityApiBridge.getInstance().setmUnitySysEventListener(null);
        }
        unregisterNetworkCallback();
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mUnityPlayer != null) {
            mUnityPlayer.unload();
            mUnityPlayer.destroy();
        }
    }

    @Override
    protected void onLifecycleCreate(LifecycleOwner owner) {
        super.onLifecycleCreate(owner);
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // The player may not exist yet if no start event has arrived; the foreground flag is still
        // updated.
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        if (mIsInFont != null) {
            mIsInFont.set(true);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        if (mIsInFont != null) {
            mIsInFont.set(false);
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Lower trim levels are ignored; only this level is forwarded to the player as low memory.
        if (level == 15) { // TRIM_MEMORY_RUNNING_CRITICAL
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    @Override
    public void onMessage(final String type, final String message) {

    }

    @Override
    public void onUnityMessage(String type, String message) {
        super.onUnityMessage(type, message);
        logger.d("onUnityMessage type = " + type + "  message = " + message);
        switch (type) {
            case "bizLog":
                HashMap map = GsonUtils.fromJson(message, HashMap.class);
                if (map != null) {
                    mLiveRoomProvider.getDLLogger().log2SnoPv(null, map);
                }
                break;
            case "debugLog":
                map = GsonUtils.fromJson(message, HashMap.class);
                if (map != null) {
                    mLiveRoomProvider.getDLLogger().log2Huatuo("Unity-print", map);
                }

                break;
            case "sceneDidLoad":
                UnityActionBridge.unitySceneDidLoad(UnityBusinessDriver.class);
                startScreenOn();
                break;
            case "testUnityEngineLoad":
                UnityActionBridge.testUnityFirstCallAndroid(UnityBusinessDriver.class);
                break;
        }
    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    public void onUnityPlayerUnloaded() {

    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public int onSendMessageAction(String commandAction, String param) {
        int statusCode = 0;
        if ("roomMessage".equals(commandAction)) {
            RoomMessage roomMessage = GsonUtils.fromJson(GsonStore.getGson(), param, RoomMessage.class);
            boolean isOk = mLiveRoomProvider.getIrcControllerProvider().sendMessage(roomMessage.content);
            if (!isOk) {
                statusCode = -1;
            }
        } else if ("peerMessage".equals(commandAction)) {
            PeerMessage peerMessage = GsonUtils.fromJson(GsonStore.getGson(), param, PeerMessage.class);
            boolean isOk = mLiveRoomProvider.getIrcControllerProvider().sendNoticeToServer(peerMessage.content);
            if (!isOk) {
                statusCode = -1;
            }
        } else if ("init".equals(commandAction)) {
            UnityActionBridge.unityLoaded(UnityBusinessDriver.class, true);
        } else {
            statusCode = -1;
        }

        return statusCode;
    }

    /**
     * Maps the event's operation to an id; only "unity_start_load" maps to 0, and every other
     * operation stays -1 and is ignored.
     */
    private Observer<PluginEventData> mStartUnityObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            int operationId = -1;
            switch (operation) {
                case "unity_start_load":
                    operationId = 0;
                    break;
            }
            switch (operationId) {
                case 0:
                    // The guard makes loading happen at most once per driver.
                    if (hasLoad) {
                        return;
                    }
                    loadUnity();
                    hasLoad = true;
                    break;
            }
        }
    };

    /**
     * "screen_shot_start" asks for a plain screenshot and "photo_together_start" for a
     * photo-together shot. When isExecuteUnityPlayerScreenshot is false, no capture runs and no
     * completion is reported.
     */
    private Observer<PluginEventData> mScreenshotObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            int operationId = -1;
            switch (operation) {
                case "screen_shot_start":
                    operationId = 0;
                    break;
                case "photo_together_start":
                    operationId = 1;
                    break;
            }
            switch (operationId) {
                case 0:
                    if (isExecuteUnityPlayerScreenshot()) {
                        startScreenShot(false);
                    }
                    break;
                case 1:
                    if (isExecuteUnityPlayerScreenshot()) {
                        startScreenShot(true);
                    }
                    break;
            }
        }
    };


    /**
     * isPhotoTogether true reports through photoTogetherComplete, false through screenshotComplete.
     * Both success and failure are forwarded with the callback's string.
     */
    private void startScreenShot(boolean isPhotoTogether) {
        // Callers reach this only after isExecuteUnityPlayerScreenshot has confirmed that the
        // player and its surface view exist.
        ScreenShotUtil.screenShotUnity(mUnityPlayer, mContext, new ScreenShotUtil.CallBack() {
            @Override
            public void success(String filePath) {
                if (isPhotoTogether) {
                    ScreenShotBridge.photoTogetherComplete(UnityBusinessDriver.class, true, filePath);
                } else {
                    ScreenShotBridge.screenshotComplete(UnityBusinessDriver.class, true, filePath);
                }
            }

            @Override
            public void failure(String errorMsg) {
                if (isPhotoTogether) {
                    ScreenShotBridge.photoTogetherComplete(UnityBusinessDriver.class, false, errorMsg);
                } else {
                    ScreenShotBridge.screenshotComplete(UnityBusinessDriver.class, false, errorMsg);
                }
            }
        });
    }


    /**
     * 保持屏幕常亮
     */
    private void startScreenOn() {
        // Only an Activity context has a window, so for any other context nothing happens. The
        // flag is cleared and then added, so it ends up set in every case.
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Every event sends Unity a JSON object of the form
     * {"type":"onNativeNetStatusChanged","status":N}. N is 3 from onAvailable and 2 from onLost or
     * onUnavailable. Example: losing the default network sends status 2.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        // Returns null only if put throws; the callers then send nothing for that event.
        private JSONObject createIrcStatusJsonObj() {
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("type", "onNativeNetStatusChanged");
                return resultObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * 网络链接成功首次回调
         */
        @Override
        public void onAvailable(final Network network) {
            super.onAvailable(network);
            // 网络连接建立
            JSONObject resultObj = createIrcStatusJsonObj();
            if (resultObj != null) {

                try {
                    resultObj.put("status", netStatusReachConnected);
                    UnityApiBridge.getInstance().ircNativeCallUnity(resultObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 网络链接断开
         */
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // 网络连接断开
            JSONObject resultObj = createIrcStatusJsonObj();
            if (resultObj != null) {
                try {
                    resultObj.put("status", netStatusReachLost);
                    UnityApiBridge.getInstance().ircNativeCallUnity(resultObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 网络链接不可用
         */
        @Override
        public void onUnavailable() {
            super.onUnavailable();
            // 网络连接不可用
            JSONObject resultObj = createIrcStatusJsonObj();
            if (resultObj != null) {
                try {
                    resultObj.put("status", netStatusReachLost);
                    UnityApiBridge.getInstance().ircNativeCallUnity(resultObj.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both lost and unavailable report 2, so Unity does not tell the two apart.
        private static final int netStatusReachLost = 2;
        private static final int netStatusReachConnected = 3;
    };


    /**
     * Unity是否在前台
     */
    private boolean isExecuteUnityPlayerScreenshot() {
        // All three checks must pass: the player exists, ScreenShotUtil finds its surface view,
        // and the owner is in the foreground.
        if (mUnityPlayer == null) {
            return false;
        }
        if (ScreenShotUtil.getUnitySurfaceView(mUnityPlayer) == null) {
            return false;
        }
        if (mIsInFont == null) {
            return false;
        }
        return mIsInFont.get();
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterNetworkCallback();
    }

    private void unregisterNetworkCallback() {
        // Skipped when the context is gone or when registration never happened, for example below
        // API 24.
        if (mContext != null && mNetworkCallbackRegistered) {
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                mNetworkCallbackRegistered = false;
            }
        }
    }

}
