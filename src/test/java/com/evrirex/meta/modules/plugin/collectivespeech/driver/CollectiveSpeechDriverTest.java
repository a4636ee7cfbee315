package com.evrirex.meta.modules.plugin.collectivespeech.driver;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.meta.modules.plugin.commonrtc.MetaSingleRoomDriver;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CollectiveSpeechDriverTest {
    private CollectiveSpeechDriver driver;
    private RtcBridge bridge;
    private MetaSingleRoomDriver teamRoom;

    @After
    public void tearDown() {
        driver.onDestroy();
        teamRoom.onDestroy();
        bridge.destroy();
    }

    /** what the app sent to Unity since index from, as one text */
    private static String sentSince(int from) {
        StringBuilder sb = new StringBuilder();
        List<String[]> sent = UnityPlayer.sent();
        for (int i = from; i < sent.size(); i++) {
            sb.append(sent.get(i)[2]).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void teacherOpensAndClosesTheGoldMicrophone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<View> shown = new ArrayList<>();
        ILiveRoomProvider provider = RoomProvider.of(app, RtcTestRoom.enter(), shown).provider;
        bridge = (RtcBridge) provider.getRtcBridge();
        // the team room is joined by the single-room driver's team server once Unity talks to it
        teamRoom = new MetaSingleRoomDriver(provider, RtcTestRoom.pluginBundle(MetaSingleRoomDriver.class.getName(), "video_onstage"));
        teamRoom.onUnityMessage("buss.teamserver.active", "{\"enable\":true}");
        ShadowLooper.idleMainLooper();
        driver = new CollectiveSpeechDriver(provider,
                RtcTestRoom.pluginBundle(CollectiveSpeechDriver.class.getName(), "collspeech_view"));
        int from = UnityPlayer.sent().size();

        driver.onUnityMessage("sceneDidLoad", "");
        driver.onMessage("group_speak", "{\"group_speak\":{\"pub\":true,\"time_stamp\":\"1\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.size());
        // the live room puts the pager into its region
        new FrameLayout(app).addView(shown.get(0));
        String sent = sentSince(from);
        assertTrue(sent, sent.contains("sys.group_speak") && sent.contains("\\\"pub\\\":true"));
        assertTrue(sent, sent.contains("buss.menu.chat") && sent.contains("gone"));

        from = UnityPlayer.sent().size();
        driver.onMessage("group_speak", "{\"group_speak\":{\"pub\":false}}");
        ShadowLooper.idleMainLooper();
        assertEquals(0, shown.size());
        assertTrue(sentSince(from), sentSince(from).contains("visible"));
    }
}
