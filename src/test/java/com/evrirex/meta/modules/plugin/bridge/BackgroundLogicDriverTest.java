package com.evrirex.meta.modules.plugin.bridge;

import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

/** Unity's app-ability calls: the system info and the vibrator check go back to Unity, and Unity's exit leaves the room. */
@RunWith(AppTestRunner.class)
public class BackgroundLogicDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @Test
    public void osInfoAnswersAndExitLeaves() throws Exception {
        final int from = UnityPlayer.sent().size();
        UnityPlayer.engineCall(31, "api.os.info", "{}");
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(from).contains("api.os.info"));
        assertTrue(PluginTestRoom.sentSince(from).contains("\\\"name\\\":\\\"android\\\""));

        // the vibrator check reaches the driver through its bridge module and answers Unity
        UnityPlayer.engineCall(33, "api.vibrate.check", "{}");
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(from).contains("api.vibrate.check"));

        UnityPlayer.engineCall(32, "api.app.exitlive", "{}");
        PluginTestRoom.waitFor(() -> room.activity.isFinishing());
    }
}
