package com.evrirex.meta.base.live.framework.live;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.elbevio.meta.modules.metahome.HomeTestUser;
import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.next.bridge.NextUnityBridge;
import com.evrirex.stub.server.ChatPeer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The live room started as the course screen starts it (plan 702): the enter data from the intent, the Unity modules
 * downloaded, checked and unpacked, the Unity stand-in loaded and its handshake answered, the plugins loaded, the
 * chat room joined; then chat both ways, a Unity bridge call, and leaving the room.
 */
@RunWith(AppTestRunner.class)
public class LiveActivityTest {
    private static final String DRIVER_UNITY = "com.evrirex.meta.modules.plugin.unity.UnityBusinessDriver";

    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;

    @Before
    public void setUp() throws Exception {
        HomeTestUser.login();
    }

    @After
    public void tearDown() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        HomeTestUser.logout();
    }

    /** the goLive intent of CourseDetailActivity for plan 702 */
    private static Intent goLiveIntent() throws Exception {
        Request request = new Request.Builder().url(TestHosts.backend().baseUrl() + "/next-api/v2/room/user/config")
                .header("tal_token", UserBll.getInstance().getTalToken())
                .post(RequestBody.create("{\"planId\":\"702\",\"stu_cou_id\":\"501\"}", MediaType.parse("application/json")))
                .build();
        String data;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            data = new JSONObject(response.body().string()).getJSONObject("data").toString();
        }
        Map<String, String> params = new HashMap<>();
        params.put("planId", "702");
        params.put("enterTime", System.currentTimeMillis() / 1000L + "");
        params.put("data", data);
        params.put("courseName", "少年创境·太空");
        Intent intent = new Intent().putExtra("liveParams", GsonUtils.toJson(params));
        intent.setComponent(new ComponentName("com.evrirex.next", LiveActivity.class.getName()));
        return intent;
    }

    /** runs the main looper, its clock moving 50 ms a turn, until the condition holds (at most 60 s of room time) */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
    private static String sentSince(int from) {
        List<String[]> sent = UnityPlayer.sent();
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < sent.size(); i++) {
            sb.append(sent.get(i)[1]).append(' ').append(sent.get(i)[2]).append('\n');
        }
        return sb.toString();
    }

    /** starts the room and waits until the loading screen is gone and the chat room is joined */
    private void enterRoom() throws Exception {
        final int from = UnityPlayer.sent().size();
        controller = Robolectric.buildActivity(LiveActivity.class, goLiveIntent()).setup();
        activity = controller.get();
        final View loading = activity.findViewById(R.id.fl_live_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE
                && sentSince(from).contains("IrcNativeCallUnity") && sentSince(from).contains("\\\"room_id\\\":\\\"room_702\\\""));
    }

    @Test
    public void entersTheRoomThroughDownloadAndUnityHandshake() throws Exception {
        int from = UnityPlayer.sent().size();
        enterRoom();
        // both modules were fetched from the backend, passed the md5 check and were unpacked
        File unity = AppFileSystemManager.getAppInnerUnityPath();
        assertEquals("太空探索", new String(Files.readAllBytes(new File(unity, "com.stub.course.space/scene.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("公共资源", new String(Files.readAllBytes(new File(unity, "com.stub.common/common.txt").toPath()), StandardCharsets.UTF_8));
        // the engine's handshake was answered: init acknowledged, the course started with the student's room data
        String sent = sentSince(from);
        assertTrue(sent.contains("\"API\":\"sys.initFinish\",\"Result\":\"{}\""));
        assertTrue(sent.contains("\"API\":\"sys.startCourse\"") && sent.contains("room_702"));
        // the Unity host (an "enter" plugin) is loaded; initmodule ran, so the chat is up
        assertTrue(activity.mLiveController.getActivePluginMap().containsKey(DRIVER_UNITY));
        assertNotNull(activity.mLiveController.getIrcControllerProvider());
    }

    @Test
    public void chatMessagesGoBothWays() throws Exception {
        enterRoom();
        try (ChatPeer teacher = new ChatPeer(TestHosts.chat(), "t_20001")) {
            teacher.join("room_702");
            assertNotNull(teacher.await("onJoinRoomResponse", 5000));
            Loger.setDebug(true);
            ShadowLog.clear();
            teacher.sendRoom("room_702", "{\"type\":\"room_recess\",\"recess\":1}");
            // the room message goes to IrcDispatch under its type, for the plugin configured for it
            waitFor(() -> ShadowLog.getLogsForTag("IrcDispatch").toString().contains("这条消息需要进行分发: irckey:room_recess"));
            Loger.setDebug(false);

            assertTrue(activity.mLiveController.getIrcControllerProvider().sendMessage("{\"type\":\"130\",\"msg\":\"老师好\"}"));
            // the plugins may send their own room messages first
            String got = teacher.await("onRecvRoomMessage", 5000);
            while (got != null && !got.contains("老师好")) {
                got = teacher.await("onRecvRoomMessage", 5000);
            }
            assertNotNull(got);
        }
    }

    @Test
    public void unityHttpCallGoesToTheBackendAndTheAnswerBackToUnity() throws Exception {
        enterRoom();
        final int from = UnityPlayer.sent().size();
        String url = TestHosts.backend().baseUrl() + "/next-api/v1/mod/behavior/addRecord";
        UnityPlayer.engineCall(41, "api.httpclient.request", new JSONObject().put("url", url)
                .put("data", new JSONObject().put("behavior", "unity_click")).toString());
        waitFor(() -> sentSince(from).contains("\"Index\":41"));
        assertTrue(TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString().contains("unity_click"));
        JSONObject reply = new JSONObject(sentSince(from).substring(sentSince(from).indexOf('{')));
        assertEquals("api.httpclient.request", reply.getString("API"));
        assertTrue(new JSONObject(reply.getString("Result")).getBoolean("isSuccessed"));
    }

    @Test
    public void leavingTheRoomTearsDownPluginsChatAndUnity() throws Exception {
        enterRoom();
        try (ChatPeer teacher = new ChatPeer(TestHosts.chat(), "t_20001")) {
            teacher.join("room_702");
            assertNotNull(teacher.await("onJoinRoomResponse", 5000));
            // what every back control of the room ends in
            activity.mLiveController.backLiveRoom();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            // the student left the chat room, the plugins are gone and the engine was unloaded
            assertNotNull(teacher.await("onLeaveRoomNotice", 5000));
            assertTrue(activity.mLiveController.getActivePluginMap() == null
                    || activity.mLiveController.getActivePluginMap().isEmpty());
            assertFalse(NextUnityBridge.getInstance().hasNormalCallbackSetted());
        }
    }
}
