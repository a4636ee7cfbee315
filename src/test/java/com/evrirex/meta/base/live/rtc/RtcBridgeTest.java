package com.evrirex.meta.base.live.rtc;

import android.content.Context;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.next.AppTestRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RtcBridgeTest {
    private Context context;
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom live;
    private DataStorage storage;
    private RtcBridge bridge;
    private String teacherId;

    /** what the room's listener got, in order */
    private static class Events extends RtcEventListenerAdapter {
        final List<String> list = new ArrayList<>();

        @Override
        public void localUserJoindWithUid(long uid) {
            list.add("local " + uid);
        }

        @Override
        public void remoteUserJoinWitnUid(long uid) {
            list.add("remote " + uid);
        }

        @Override
        public void remotefirstVideoRecvWithUid(long uid) {
            list.add("video " + uid);
        }

        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            list.add("audio " + uid);
        }

        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
            list.add("volume " + uid + (volume > 0 ? " loud" : " silent"));
        }

        @Override
        public void didOfflineOfUid(long uid) {
            list.add("offline " + uid);
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        live = entry.enter();
        storage = live.storage();
        bridge = live.rtcBridge();
        teacherId = storage.getTeacherInfo().getId();
    }

    @Test
    public void teacherJoiningTheStudentsChannelIsARemoteUser() {
        Events events = new Events();
        IRtcRoom room = bridge.getRoom("meta_team_room", storage.getRtcConfig().getSelfRtcToken(), null);
        room.setEventListener(events);
        assertEquals(0, room.joinRoom());
        long teacher = Long.parseLong(teacherId);
        room.enableVideoNetStream(teacher, true);
        room.enableAudioNetStream(teacher, true);

        RTCEngine teacherEngine = RtcTestRoom.teacher(context, storage.getRtcConfig().getRtcRoomId(), teacherId);
        ShadowLooper.idleMainLooper();
        assertTrue(bridge.getUserStatus("meta_team_room", teacher, GroupClassUserRtcStatus.class).isJoined());
        teacherEngine.sendCustomPCMData(RtcTestRoom.speech());
        teacherEngine.leaveRoom();
        ShadowLooper.idleMainLooper();

        String me = storage.getUserInfo().getId();
        assertEquals(Arrays.asList("local " + me, "remote " + teacherId, "video " + teacherId, "audio " + teacherId,
                "volume " + teacherId + " loud", "offline " + teacherId), events.list);
        assertFalse(bridge.getUserStatus("meta_team_room", teacher, GroupClassUserRtcStatus.class).isJoined());
        room.destroy();
    }

    @Test
    public void remoteStreamsStayMutedUntilEnabledAndWhileInBackground() {
        Events events = new Events();
        IRtcRoom room = bridge.getRoom("meta_team_room", storage.getRtcConfig().getSelfRtcToken(), null);
        room.setEventListener(events);
        room.joinRoom();
        RTCEngine teacherEngine = RtcTestRoom.teacher(context, storage.getRtcConfig().getRtcRoomId(), teacherId);
        teacherEngine.sendCustomPCMData(RtcTestRoom.speech());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("local " + storage.getUserInfo().getId(), "remote " + teacherId), events.list);

        events.list.clear();
        // the live room goes to the background
        live.controller.pause();
        room.enableAudioNetStream(Long.parseLong(teacherId), true);
        teacherEngine.sendCustomPCMData(RtcTestRoom.speech());
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<String>(), events.list);

        live.controller.resume();
        teacherEngine.sendCustomPCMData(RtcTestRoom.speech());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("audio " + teacherId, "volume " + teacherId + " loud"), events.list);
        teacherEngine.destory();
        room.destroy();
    }

    @Test
    public void getRoomKeepsOneRoomPerTagAndToken() {
        String token = storage.getRtcConfig().getSelfRtcToken();
        IRtcRoom room = bridge.getRoom("meta_team_room", token, null);
        assertSame(room, bridge.getRoom("meta_team_room", token, null));
        assertNull(bridge.getRoom("meta_team_room", "", null));

        IRtcRoom renewed = bridge.getRoom("meta_team_room", token + "0", null);
        assertNotSame(room, renewed);
        assertSame(renewed, bridge.getExistRoom("meta_team_room"));
        renewed.destroy();
    }
}
