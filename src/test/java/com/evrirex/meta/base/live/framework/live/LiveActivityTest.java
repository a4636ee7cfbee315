package com.evrirex.meta.base.live.framework.live;

import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.HomeTestUser;
import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.util.AppFileSystemManager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;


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

    private PluginTestRoom room;
    private LiveActivity activity;

    @Before
    public void setUp() throws Exception {
        HomeTestUser.login();
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.leave();
        }
        HomeTestUser.logout();
    }

    /** starts the room as the course screen does and waits until loading is over and the chat room is joined */
    private void enterRoom() throws Exception {
        room = PluginTestRoom.enter();
        activity = room.activity;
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
        String sent = PluginTestRoom.sentSince(from);
        assertTrue(sent.contains("\"API\":\"sys.initFinish\",\"Result\":\"{}\""));
        assertTrue(sent.contains("\"API\":\"sys.startCourse\"") && sent.contains("room_702"));
        // the Unity host (an "enter" plugin) is loaded; initmodule ran, so the chat is up
        assertTrue(activity.mLiveController.getActivePluginMap().containsKey(DRIVER_UNITY));
        assertNotNull(activity.mLiveController.getIrcControllerProvider());
    }

    @Test
    public void badEnterDataShowsTheErrorAtOnce() throws Exception {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, PluginTestRoom.intent("{")).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_live_business_error_container).getVisibility());
        assertEquals("信息解析失败", ((TextView) controller.get().findViewById(R.id.tv_live_business_error)).getText().toString());
        controller.pause().stop().destroy();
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
            PluginTestRoom.waitFor(() -> ShadowLog.getLogsForTag("IrcDispatch").toString().contains("这条消息需要进行分发: irckey:room_recess"));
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
    public void aLoginElsewhereToastsAndLeavesTheRoom() throws Exception {
        enterRoom();
        // the student's chat nick logs in a second time: the chat server kicks the room's login out (301)
        try (ChatPeer elsewhere = new ChatPeer(TestHosts.chat(), room.stuIrcId())) {
            PluginTestRoom.waitFor(activity::isFinishing);
            assertEquals("您的帐号已在其他设备登录，请重新进入直播间", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unityHttpCallGoesToTheBackendAndTheAnswerBackToUnity() throws Exception {
        enterRoom();
        final int from = UnityPlayer.sent().size();
        String url = TestHosts.backend().baseUrl() + "/next-api/v1/mod/behavior/addRecord";
        UnityPlayer.engineCall(41, "api.httpclient.request", new JSONObject().put("url", url)
                .put("data", new JSONObject().put("behavior", "unity_click")).toString());
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(from).contains("\"Index\":41"));
        assertTrue(TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString().contains("unity_click"));
        JSONObject reply = new JSONObject(PluginTestRoom.sentSince(from).substring(PluginTestRoom.sentSince(from).indexOf('{')));
        assertEquals("api.httpclient.request", reply.getString("API"));
        assertTrue(new JSONObject(reply.getString("Result")).getBoolean("isSuccessed"));

        // a call without an address is answered too, as a failure
        final int next = UnityPlayer.sent().size();
        UnityPlayer.engineCall(42, "api.httpclient.request", new JSONObject().put("url", "").toString());
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(next).contains("\"Index\":42"));
        reply = new JSONObject(PluginTestRoom.sentSince(next).substring(PluginTestRoom.sentSince(next).indexOf('{')));
        assertFalse(new JSONObject(reply.getString("Result")).getBoolean("isSuccessed"));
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
            room.leave();
            ShadowLooper.idleMainLooper();
            // the student left the chat room, the plugins are gone and the engine was unloaded
            assertNotNull(teacher.await("onLeaveRoomNotice", 5000));
            assertTrue(activity.mLiveController.getActivePluginMap() == null
                    || activity.mLiveController.getActivePluginMap().isEmpty());
            assertFalse(NextUnityBridge.getInstance().hasNormalCallbackSetted());
        }
    }
}
