package com.evrirex.meta.modules.plugin.collectivespeech.driver;

import android.Manifest;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's group_speak opens the gold microphone over the team channel, and closes it. */
@RunWith(AppTestRunner.class)
public class CollectiveSpeechDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = entry.enter();
    }

    @Test
    public void teacherOpensAndClosesTheGoldMicrophone() throws Exception {
        assertNotNull(room.driver(CollectiveSpeechDriver.class));
        // the team channel is joined by the single-room driver's team server once Unity talks to it
        UnityPlayer.engineCall(81, "buss.teamserver.active", "{\"enable\":true}");
        final int from = UnityPlayer.sent().size();

        room.dispatchIrc("group_speak", new JSONObject("{\"group_speak\":{\"pub\":true,\"time_stamp\":\"1\"}}"));
        PluginTestRoom.waitFor(() -> room.activity.findViewById(R.id.layout_livevideo_gold_microphone) != null
                && PluginTestRoom.sentSince(from).contains("sys.group_speak")
                && PluginTestRoom.sentSince(from).contains("\\\"pub\\\":true")
                && PluginTestRoom.sentSince(from).contains("buss.menu.chat") && PluginTestRoom.sentSince(from).contains("gone"));

        final int closed = UnityPlayer.sent().size();
        room.dispatchIrc("group_speak", new JSONObject("{\"group_speak\":{\"pub\":false}}"));
        PluginTestRoom.waitFor(() -> room.activity.findViewById(R.id.layout_livevideo_gold_microphone) == null
                && PluginTestRoom.sentSince(closed).contains("visible"));
    }
}
