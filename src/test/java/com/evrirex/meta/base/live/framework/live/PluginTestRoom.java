package com.evrirex.meta.base.live.framework.live;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.next.TestHosts;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper for the plugin drivers: the live room of plan 702 started as the course screen starts it (the user
 * must be logged in), run until loading is over and the chat room is joined; then what the plugins see: the live
 * controller's active drivers, IRC messages dispatched as IrcController dispatches them, and what Unity was sent.
 */
public final class PluginTestRoom {
    public final ActivityController<LiveActivity> controller;
    public final LiveActivity activity;

    private PluginTestRoom(ActivityController<LiveActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** starts the room and waits until the loading screen is gone and the chat room is joined */
    public static PluginTestRoom enter() throws Exception {
        Request request = new Request.Builder().url(TestHosts.backend().baseUrl() + "/next-api/v2/room/user/config")
                .header("tal_token", UserBll.getInstance().getTalToken())
                .post(RequestBody.create("{\"planId\":\"702\",\"stu_cou_id\":\"501\"}", MediaType.parse("application/json")))
                .build();
        String data;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            data = new JSONObject(response.body().string()).getJSONObject("data").toString();
        }
        final int from = UnityPlayer.sent().size();
        final PluginTestRoom room = new PluginTestRoom(Robolectric.buildActivity(LiveActivity.class, intent(data)).setup());
        final View loading = room.activity.findViewById(R.id.fl_live_loading_view);
        waitFor(() -> loading.getVisibility() == View.GONE
                && sentSince(from).contains("IrcNativeCallUnity") && sentSince(from).contains("\\\"room_id\\\":\\\"room_702\\\""));
        return room;
    }

    /** the intent the course screen starts the room of plan 702 with, its enter data given */
    static Intent intent(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("planId", "702");
        params.put("enterTime", System.currentTimeMillis() / 1000L + "");
        params.put("data", data);
        params.put("courseName", "少年创境·太空");
        Intent intent = new Intent().putExtra("liveParams", GsonUtils.toJson(params));
        return intent.setComponent(new ComponentName("com.evrirex.next", LiveActivity.class.getName()));
    }

    /** runs the main looper, its clock moving 50 ms a turn, until the condition holds (at most 60 s of room time) */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** what the app sent to the engine since index from, as one text */
    public static String sentSince(int from) {
        List<String[]> sent = UnityPlayer.sent();
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < sent.size(); i++) {
            sb.append(sent.get(i)[1]).append(' ').append(sent.get(i)[2]).append('\n');
        }
        return sb.toString();
    }

    /** the Result the app sent to Unity under api since index from, or null */
    public static String sentResult(int from, String api) throws Exception {
        List<String[]> sent = UnityPlayer.sent();
        for (int i = from; i < sent.size(); i++) {
            JSONObject message = new JSONObject(sent.get(i)[2]);
            if (api.equals(message.optString("API"))) {
                return message.getString("Result");
            }
        }
        return null;
    }

    /** all texts shown in the chat's message list, one per line */
    public String chatMessages() {
        ViewGroup list = activity.findViewById(com.elbevio.meta.modules.metalivebusiness.R.id.rcl_live_business_halfbody_msg);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(com.elbevio.meta.modules.metalivebusiness.R.id.tv_live_business_halfbody_msg)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** the active driver of that class, null when not loaded */
    public BaseLivePluginDriver driver(Class<?> driverClass) {
        Map<String, BaseLivePluginDriver> active = activity.mLiveController.getActivePluginMap();
        return active == null ? null : active.get(driverClass.getName());
    }

    /** an IRC message dispatched as IrcController dispatches a local one (sendTime -1) */
    public void dispatchIrc(String type, JSONObject body) throws Exception {
        ((LiveController) activity.mLiveController).dispatchIrcMessage(type, body.put("sendTime", -1).toString(), "irc");
    }

    /** the room's data: enter config, user, RTC config */
    public DataStorage storage() {
        return activity.mLiveController.getDataStorage();
    }

    /** the room's RTC bridge, as the live controller keeps it */
    public RtcBridge rtcBridge() {
        return ((LiveController) activity.mLiveController).getRtcBridge();
    }

    /** the student's IRC nick */
    public String stuIrcId() {
        return activity.mLiveController.getDataStorage().getEnterConfig().getStuIrcId();
    }

    public void leave() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
