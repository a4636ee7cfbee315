package com.evrirex.meta.modules.plugin.commonrtc;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Unity's team-server commands switch the student's streams in the team channel; the tile shows the student. */
@RunWith(AppTestRunner.class)
public class MetaSingleRoomDriverTest {
    private static final String MATE = "30001";

    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;
    private String me;
    /** what a teammate in the student's team channel sees of the student */
    private final List<String> seen = new ArrayList<>();
    private RTCEngine mate;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
        DataStorage storage = room.storage();
        me = storage.getUserInfo().getId();
        mate = RtcTestRoom.teacher(RuntimeEnvironment.getApplication(), storage.getRtcConfig().getRtcRoomId(), MATE,
                new RTCEngine.RtcEngineEventObserver() {
                    @Override
                    public void remotefirstVideoRecvWithUid(long uid) {
                        seen.add("video " + uid);
                    }

                    @Override
                    public void remotefirstAudioRecvWithUid(long uid) {
                        seen.add("audio " + uid);
                    }

                    @Override
                    public void didVideoMuted(long uid, boolean muted) {
                        seen.add((muted ? "video off " : "video on ") + uid);
                    }

                    @Override
                    public void didAudioMuted(long uid, boolean muted) {
                        seen.add((muted ? "audio off " : "audio on ") + uid);
                    }
                });
    }

    @After
    public void tearDown() {
        mate.destory();
    }

    private static void unity(String api, String data) {
        UnityPlayer.engineCall(51, api, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void teamServerCommandsSwitchTheStudentsStreamsAndTheTileShowsTheStudent() {
        assertNotNull(room.driver(MetaSingleRoomDriver.class));
        // bits 1|2: my audio and video; 4|8: the others'
        unity("buss.teamserver.send", "{\"commandMod\":0,\"rtcCommands\":[{\"stuId\":" + me + ",\"rtcSwitch\":3},"
                + "{\"stuId\":" + MATE + ",\"rtcSwitch\":12}]}");
        assertEquals(new HashSet<>(Arrays.asList("video on " + me, "audio on " + me, "video " + me, "audio " + me)), new HashSet<>(seen));

        unity("api.rtc.showView", "{\"isShow\":true,\"uid\":0,\"videoActive\":true,\"audioActive\":true}");
        ViewGroup tile = room.activity.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        assertTrue(tile.getChildAt(0) instanceof SurfaceView);

        seen.clear();
        unity("buss.teamserver.send", "{\"commandMod\":1,\"rtcCommandAll\":{\"rtcSwitch\":0}}");
        assertEquals(new HashSet<>(Arrays.asList("video off " + me, "audio off " + me)), new HashSet<>(seen));

        unity("api.rtc.hideView", "{}");
        assertNull(room.activity.findViewById(R.id.fl_item_3v3_three_rtc_video_container));
    }

    @Test
    public void anAllCommandBeforeAnyGroupCommandHoldsForWhoJoinsAfter() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            // the first command: the team channel is joined as it arrives, no group is known yet
            unity("buss.teamserver.send", "{\"commandMod\":1,\"rtcCommandAll\":{\"rtcSwitch\":3}}");
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        // the student joined after the command, so the switch turned the student's streams on
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("video " + me, "audio " + me)));
    }
}
