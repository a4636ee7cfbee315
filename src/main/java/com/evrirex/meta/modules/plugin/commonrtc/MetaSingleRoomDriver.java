/*
 * Bridges Unity commands and plugin-bus events to a lazily created MetaCommonRtcBll, which drives
 * the RTC view, the per-user streams and the permission checks for the room. Unity messages arrive
 * through onUnityMessage, which creates the bll if needed and then dispatches by command name to
 * handlers that parse a JSON payload and call the matching bll method. Team-server events come
 * over the plugin bus and go either to handleTeamServerCommand, which folds single and batched
 * per-user commands into one array, or to setTeamServerEnable. The fields isViewShown, isBacktoApp
 * and needExecStart link the lifecycle callbacks, so that coming back to the app while the view is
 * on screen refreshes permissions and the stream on resume. In debug builds the constructor also
 * adds test buttons that toggle local flags and call the same handlers.
 */
package com.evrirex.meta.modules.plugin.commonrtc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.base.live.rtc.server.bean.IRtcCommandState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaSingleRoomDriver extends BaseLivePluginDriver {
    /**
     * Created only by createBll, on the first Unity message, debug button click or CommonRtcBridge
     * event; most handlers below dereference it without a null check, so they rely on one of those
     * paths having run first.
     */
    private MetaCommonRtcBll commonRtcBll;
    /**
     * Handles CommonRtcBridge events: it reads the transparent_* values with defaults of empty
     * string and 0, and makes sure the bll exists.
     */
    private Observer<PluginEventData> unityCommandObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventdata) {
            final String callbackApi = eventdata.optString("transparent_callbackApi", "");
            final String transparentKey = eventdata.optString("transparent_key", "");
            final String data = eventdata.optString("transparent_data", "");
            final int index = eventdata.optInt("transparent_index", 0);
            if (commonRtcBll == null) {
                createBll();
            }
        }
    };

    /**
     * Registered for both TeamServer_COMMAND and TeamServer_ENABLE, so it branches on the event's
     * operation; any other operation falls through the switch and is ignored.
     */
    private Observer<PluginEventData> teamserverStatusObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventdata) {
            switch (eventdata.getOperation()) {
                case "TeamServer_COMMAND":
                    // A missing command key yields null, and the whole branch is then skipped
                    // rather than parsing an empty string.
                    String jsonStr = eventdata.optString("team_server_command", null);
                    if (jsonStr != null) {
                        try {
                            /**
                             * 单人控制指令：{
                             *     "commandMod": 0,
                             *     "rtcCommand": {
                             *         "uid": 610001257,
                             *         "isActive": 1,
                             *         "isOpenVideo": 0,
                             *         "isOpenAudio": 0
                             *     }
                             * }  或者 {
                             *     "commandMod": 0,
                             *     "rtcCommands": [
                             *         {
                             *             "uid": 610001257,
                             *             "isActive": 1,
                             *             "isOpenVideo": 0,
                             *             "isOpenAudio": 0
                             *         },
                             *         {
                             *             "uid": 610001258,
                             *             "isActive": 0,
                             *             "isOpenVideo": 1,
                             *             "isOpenAudio": 1
                             *         }
                             *     ]
                             * }
                             *
                             * 多人控制指令：{
                             *   "commandMod": 1,
                             *   "rtcCommandAll": {
                             *     "isActive": 0,
                             *     "isOpenVideo": 0,
                             *     "isOpenAudio": 0
                             *   }
                             * }
                             */
                            JSONObject obj = new JSONObject(jsonStr);
                            Loger.d(TAG, "teamserverStatusObserver onChanged: " + jsonStr);
                            handleTeamServerCommand(obj);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "TeamServer_ENABLE":
                    // A missing status key reads as false, so an event without it disables the
                    // team server.
                    boolean enable = eventdata.optBoolean("team_server_status", false);
                    setTeamServerEnable(enable);
                    break;
            }

        }
    };
    /**
     * The two enable flags and the two muteAll flags are read and toggled only by the debug
     * buttons in test(); each button's label mirrors its current value.
     */
    boolean videoEnable = true;
    boolean audioEnable = true;
    boolean muteAllVideo = false;
    boolean muteAllAudio = false;
    boolean showView = false;
    /**
     * True after showView with isShow true and false after any hide; onLifecycleStart reads it to
     * decide whether the view must be refreshed when the app comes back.
     */
    private boolean isViewShown = false;
    /**
     * Becomes true at the end of every resume, so it is false only before the first resume and
     * right after a refresh; the next onLifecycleStart uses it to tell a return to the app from
     * the first start.
     */
    boolean isBacktoApp = false;

    /**
     * Set in onLifecycleStart and consumed and cleared in the following onLifecycleResume, which
     * means the refresh runs at most once per start/resume pair.
     */
    boolean needExecStart = false;

    /**
     * The same instance is added to the RTC bridge by startRtcStreamRecording and removed by
     * stopRtcStreamRecording, so keeping it in one field lets removal find the listener that was
     * added.
     */
    RTCEngine.IRTCMediaVideoProcess mIrcMediaVideoProcess = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didRenderVideoData(long userId, RTCEngine.RTCVideoData videoData) {

        }

        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {

        }

        final int RATE = 3;
    };

    private Context context;

    public MetaSingleRoomDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        // The context comes from the provider's weak reference at construction time and is used
        // later for the debug buttons and permission checks.
        context = provider.getWeakRefContext().get();
        this.mLiveRoomProvider = provider;
        // All three registrations happen here; the two TeamServer keys share one observer, which
        // tells them apart by operation.
        PluginEventBus.register(this, "CommonRtcBridge", unityCommandObserver);
        PluginEventBus.register(this, "TeamServer_COMMAND", teamserverStatusObserver);
        PluginEventBus.register(this, "TeamServer_ENABLE", teamserverStatusObserver);
        test();
    }

    /**
     * Adds one test button per action in debug builds only; each click flips a flag, creates the
     * bll if needed and passes a hand-built JSON with a fixed uid to the same handler a Unity
     * command would use.
     */
    private void test() {
        if (AppConfig.DEBUG) {
            Button btn = new Button(context);
            btn.setText("enableVideo-" + (videoEnable ? "true" : "false"));
            btn.setOnClickListener(v -> {
                videoEnable = !videoEnable;
                if (commonRtcBll == null) {
                    createBll();
                }
                btn.setText("enableVideo-" + (videoEnable ? "true" : "false"));
                try {
                    // For example, with videoEnable just flipped to false, the payload is
                    // {"uid":1234546,"enable":false} and enableNetStream(…, true) turns that uid's
                    // video stream off.
                    enableNetStream("{\n" +
                            "    \"uid\":1234546,\n" +
                            "    \"enable\":" + videoEnable + "\n" +
                            "}", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            mLiveRoomProvider.addTestButton(btn);

            Button audioBtn = new Button(context);
            audioBtn.setText("enableAudio-" + (audioEnable ? "true" : "false"));
            audioBtn.setOnClickListener(v -> {
                audioEnable = !audioEnable;
                if (commonRtcBll == null) {
                    createBll();
                }
                audioBtn.setText("enableAudio-" + (audioEnable ? "true" : "false"));
                try {
                    enableNetStream("{\n" +
                            "    \"uid\":1234546,\n" +
                            "    \"enable\":" + audioEnable + "\n" +
                            "}", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            mLiveRoomProvider.addTestButton(audioBtn);

            Button muteVideoBtn = new Button(context);
            muteVideoBtn.setText("muteAllVideo-" + (muteAllVideo ? "true" : "false"));
            muteVideoBtn.setOnClickListener(v -> {
                muteAllVideo = !muteAllVideo;
                if (commonRtcBll == null) {
                    createBll();
                }
                muteVideoBtn.setText("muteAllVideo-" + (muteAllVideo ? "true" : "false"));
                try {
                    muteAll("{\n" +
                            "    \"uid\":1234546,\n" +
                            "    \"mute\":" + muteAllVideo + "\n" +
                            "}", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            mLiveRoomProvider.addTestButton(muteVideoBtn);

            Button muteAudioBtn = new Button(context);
            muteAudioBtn.setText("muteAllAudio-" + (muteAllAudio ? "true" : "false"));
            muteAudioBtn.setOnClickListener(v -> {
                muteAllAudio = !muteAllAudio;
                if (commonRtcBll == null) {
                    createBll();
                }
                muteAudioBtn.setText("muteAllAudio-" + (muteAllAudio ? "true" : "false"));
                try {
                    muteAll("{\n" +
                            "    \"uid\":1234546,\n" +
                            "    \"mute\":" + muteAllAudio + "\n" +
                            "}", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            mLiveRoomProvider.addTestButton(muteAudioBtn);

            Button showViewBtn = new Button(context);
            showViewBtn.setText("showView-" + (showView ? "true" : "false"));
            showViewBtn.setOnClickListener(v -> {
                showView = !showView;
                if (commonRtcBll == null) {
                    createBll();
                }
                showViewBtn.setText("showView-" + (showView ? "true" : "false"));
                // Unlike the Unity showView and hideView commands, this button does not start or
                // stop the video process listener; it only shows or hides the view.
                if (showView) {
                    try {
                        showView("{\n" +
                                "    \"uid\":1234546,\n" +
                                "\n" +
                                "    \"isShow\":true,\n" +
                                "    \"isTeacher\":true,\n" +
                                "\n" +
                                "    \"videoActive\":true,\n" +
                                "    \"audioActive\":true,\n" +
                                "    \"x\":0,\n" +
                                "    \"y\":0\n" +
                                "\n" +
                                "}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    hideView();
                }
            });
            mLiveRoomProvider.addTestButton(showViewBtn);
        }

    }

    /**
     * The bll receives this driver, a fixed room key, the module init JSON inherited from the base
     * driver, and the room provider; calling this again replaces any earlier instance.
     */
    private void createBll() {
        commonRtcBll = new MetaCommonRtcBll(this, "meta_team_room", mInitModuleJsonStr, mLiveRoomProvider);
    }

    @Override
    public void onMessage(String s, String s1) {

    }

    /**
     * 收到unity消息
     * {@link MetaSingleRoomDriver#onUnityMessage(String, String)}
     *
     * @param command
     * @param data
     * @throws JSONException
     */

    private void onUnityCommand(String command, String data) throws JSONException {
        // 数据不是合法JSON时忽略该消息
        try {
            if (!TextUtils.isEmpty(data)) {
                new JSONObject(data);
            }
        } catch (Exception e) {
            return;
        }
        // Commands that match no case are ignored; audio and video share a handler whose boolean
        // picks the media type.
        switch (command) {
            case "api.rtc.enableAudio":
                enableNetStream(data, false);
                break;
            case "api.rtc.enableVideo":
                enableNetStream(data, true);
                break;
            case "api.rtc.muteAllAudio":
                muteAll(data, false);
                break;
            case "api.rtc.muteAllVideo":
                muteAll(data, true);
                break;
            case "api.rtc.showView":
                showView(data);
                // The view is shown before the video process listener is attached; hideView and
                // lecture end detach it again.
                startRtcStreamRecording();
                break;
            case "api.rtc.hideView":
                hideView();
                stopRtcStreamRecording();
                break;
            case "api.auth.checkDeviceAuth":
                checkPermission();
                break;
            case "buss.lecture.end":
                // 下课关闭实时互动画面
                hideView();
                stopRtcStreamRecording();
                break;
            case "buss.teamserver.send":
                try {
                    Loger.d(TAG, "buss.teamserver.send " + data);
                    handleTeamServerCommand(new JSONObject(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "buss.teamserver.active":
                try {
                    Loger.d(TAG, "buss.teamserver.active " + data);
                    JSONObject obj = new JSONObject(data);
                    // A missing enable key reads as true here, the opposite of the
                    // TeamServer_ENABLE bus event, which defaults to false.
                    setTeamServerEnable(obj.optBoolean("enable", true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void handleTeamServerCommand(JSONObject obj) {

        /**
         * 单人控制指令：{
         *     "commandMod": 0,
         *     "rtcCommand": {
         *         "uid": 610001257,
         *         "isActive": 1,
         *         "isOpenVideo": 0,
         *         "isOpenAudio": 0
         *     }
         * }  或者 {
         *     "commandMod": 0,
         *     "rtcCommands": [
         *         {
         *             "uid": 610001257,
         *             "isActive": 1,
         *             "isOpenVideo": 0,
         *             "isOpenAudio": 0
         *         },
         *         {
         *             "uid": 610001258,
         *             "isActive": 0,
         *             "isOpenVideo": 1,
         *             "isOpenAudio": 1
         *         }
         *     ]
         * }
         *
         * 多人控制指令：{
         *   "commandMod": 1,
         *   "rtcCommandAll": {
         *     "isActive": 0,
         *     "isOpenVideo": 0,
         *     "isOpenAudio": 0
         *   }
         * }
         */
        if (obj != null) {
            // A missing commandMod reads as 0, so a command without it is handled as single-user;
            // values other than 0 and 1 do nothing.
            int mod = obj.optInt("commandMod");
            if (mod == 0) {
                JSONObject rtcCommand = obj.optJSONObject("rtcCommand");
                JSONArray rtcCommands = obj.optJSONArray("rtcCommands");
                // Only a warning: execution goes on, and the batch in rtcCommands may still be
                // sent.
                if (rtcCommand == null) {
                    Loger.w(TAG, "单人控制，参数不能为空");
                }

                if (rtcCommands == null) {
                    rtcCommands = new JSONArray();
                }
                // The single command is appended after any batched ones, so a payload with two
                // rtcCommands entries and one rtcCommand sends a three-element array; with neither
                // key the bll receives an empty array.
                if (rtcCommand != null) {
                    rtcCommands.put(rtcCommand);
                }
                commonRtcBll.handleCommand(rtcCommands);
            } else if (mod == 1) {
                JSONObject obj1 = obj.optJSONObject("rtcCommandAll");
                // The rtcCommandAll object is round-tripped through its JSON string into
                // IRtcCommandState via Gson.
                IRtcCommandState rtcCommandAll = GSONUtil.fromJson(obj1.toString(), IRtcCommandState.class);
                // Only logs; the parsed value is passed to handleAllCommand whether or not it is
                // null.
                if (rtcCommandAll == null) {
                    Loger.w(TAG, "多人控制，参数不能为空");
                }
                commonRtcBll.handleAllCommand(rtcCommandAll);
            }

        }
    }

    /**
     * @param data
     * @param enableVideo 视频或音频
     */
    private void enableNetStream(String data, boolean enableVideo) throws JSONException {
        JSONObject rootObj = new JSONObject(data);
        // A missing uid reads as 0, which passes the check below; only a negative uid, such as
        // {"uid":-1,"enable":true}, makes this method return without calling the bll.
        long uid = rootObj.optLong("uid", 0);
        // A missing enable key reads as false, so the stream is disabled.
        boolean enable = rootObj.optBoolean("enable");
        if (uid < 0)
            return;
        if (enableVideo) {
            commonRtcBll.enableVideoNetStream(uid, enable);
        } else {
            commonRtcBll.enableAudioNetStream(uid, enable);
        }
    }

    /**
     * @param data
     * @param video 视频或音频
     * @throws JSONException
     */
    private void muteAll(String data, boolean video) throws JSONException {
        JSONObject rootObj = new JSONObject(data);
        // A missing mute key reads as false, which unmutes all remote video or audio depending on
        // the flag.
        boolean mute = rootObj.optBoolean("mute");
        if (video) {
            commonRtcBll.muteAllRemoteVideo(mute);
        } else {
            commonRtcBll.muteAllRemoteAudio(mute);
        }
    }

    /**
     * 调起实时互动画面
     *
     * @param data
     */
    private void showView(String data) throws JSONException {
        JSONObject rootObj = new JSONObject(data);
        boolean isShow = rootObj.optBoolean("isShow");
        // When isShow is false or absent the view is hidden instead, with uid and position
        // ignored; x and y default to 0.
        if (isShow) {
            long uid = rootObj.optLong("uid", 0);
            int x = rootObj.optInt("x", 0);
            int y = rootObj.optInt("y", 0);
            // The fourth and fifth arguments carry videoActive and audioActive. Missing keys read as
            // false.
            boolean videoActive = rootObj.optBoolean("videoActive");
            boolean audioActive = rootObj.optBoolean("audioActive");
            commonRtcBll.showView(uid, x, y, videoActive, audioActive);
            isViewShown = true;
        } else {
            hideView();
            isViewShown = false;
        }
    }

    /**
     * Used by showView with isShow false, the hideView and lecture-end commands and the debug
     * button; each of them clears isViewShown.
     */
    private void hideView() {
        commonRtcBll.hideView();
        isViewShown = false;
    }

    private void checkPermission() {
        commonRtcBll.permissionCheck();
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner lifecycle) {
        super.onLifecycleStart(lifecycle);
        // Skipped on the very first start, because isBacktoApp is set only at the end of a resume;
        // a refresh is scheduled only if a bll exists and the view was left showing.
        if (isBacktoApp) {
            if (commonRtcBll != null && isViewShown) {
                needExecStart = true;
            }
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycle) {
        super.onLifecycleResume(lifecycle);
        // Worked order: the first resume only sets isBacktoApp. If the view is later shown and the
        // app goes to the background and back, onLifecycleStart sets needExecStart, and this
        // resume re-reads both permissions, updates the user's RTC status, redraws the stream and
        // then clears both flags.
        if (needExecStart) {
            if (commonRtcBll.onstagePager != null) {
                // The results are stored as camera and microphone permission; only a granted
                // camera reopens the student's video, but both results are written to the user's
                // RTC status whichever way they went.
                boolean cameraPermission = XesPermission.checkPermissionHave(context, 201);
                boolean microPhonePermission = XesPermission.checkPermissionHave(context, 202);
                if (cameraPermission) {
                    if (commonRtcBll.onstagePager.getStudentView() != null) {
                        commonRtcBll.onstagePager.getStudentView().setOpenVideo(true);
                    }
                }
                commonRtcBll.getMyUserRtcStatus().setHasMic(microPhonePermission);
                commonRtcBll.getMyUserRtcStatus().setHasCamera(cameraPermission);

                // Runs after the status update so the redrawn stream reflects the newly read
                // permissions.
                commonRtcBll.onstagePager.invalidateStream();
            }
            // This runs even when the pager is null, as long as a refresh was scheduled.
            commonRtcBll.checkPermissionTips(null);
            isBacktoApp = false;
            needExecStart = false;
        }
        // Set again on every resume, including right after the flags were cleared above, so the
        // next start counts as a return.
        isBacktoApp = true;
    }

    @Override
    public void onDestroy() {
        // Only unityCommandObserver is unregistered, and under a key none of the constructor's
        // registrations used; teamserverStatusObserver is left untouched here.
        PluginEventBus.unregister("screen_shot_event_key", unityCommandObserver);
    }

    @Override
    public void onUnityMessage(String cmd, String data) {
        super.onUnityMessage(cmd, data);
        // Creating the bll here, before the dispatch, matters because every Unity handler calls
        // methods on it.
        if (commonRtcBll == null) {
            createBll();
        }
        try {
            onUnityCommand(cmd, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startRtcStreamRecording() {
        IRtcBridgeProvider rtcBridge = mLiveRoomProvider.getRtcBridge();
        if (rtcBridge != null) {
            // The listener is removed before it is added, so showing the view again re-registers
            // the same instance instead of stacking another registration on a bridge that keeps
            // duplicates; a null bridge skips both steps.
            rtcBridge.removeMediaVideoProcessListener(mIrcMediaVideoProcess);
            mLiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(mIrcMediaVideoProcess);
        }
    }

    private void stopRtcStreamRecording() {
        if (mLiveRoomProvider.getRtcBridge() != null) {
            mLiveRoomProvider.getRtcBridge().removeMediaVideoProcessListener(mIrcMediaVideoProcess);
        }
    }

    private void setTeamServerEnable(boolean enable) {
        // The only team-server path that checks for a missing bll: an enable event that arrives
        // before any bll exists is dropped.
        if (commonRtcBll != null) {
            commonRtcBll.setTeamServerEnable(enable);
        }
    }

    /**
     * Mirrors the team-server command JSON shape with Gson types: commandMod selects single (0) or
     * all (1), rtcCommand and rtcCommands carry per-user entries, and rtcCommandAll carries the
     * room-wide state.
     */
    class TeamServerCommand {

        int commandMod = 0;
        JsonObject rtcCommand;
        JsonArray rtcCommands;
        IRtcCommandState rtcCommandAll;
    }

}
