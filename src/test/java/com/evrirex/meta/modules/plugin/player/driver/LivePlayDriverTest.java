package com.evrirex.meta.modules.plugin.player.driver;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.meta.base.live.framework.http.bean.RtcConfigProxy;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LivePlayDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    private ViewGroup content() {
        return room.activity.findViewById(R.id.livebusiness_video_content);
    }

    private View cover() {
        return room.activity.findViewById(R.id.livebusiness_teacher_header_cover);
    }

    /** the teacher: an engine joined to the room's teacher channel, publishing camera and microphone */
    private RTCEngine teacher() {
        RtcConfigProxy config = room.driver(LivePlayDriver.class).getLiveRoomProvider().getDataStorage().getRtcConfig();
        return RtcTestRoom.teacher(room.activity, config.getRtcTeacherRoomId(), config.getTeacherVideoUid());
    }

    @Test
    public void showsTheTeachersVideoWhileTheTeacherIsInTheMainRoom() throws Exception {
        assertEquals(0, content().getChildCount());
        RTCEngine teacher = teacher();
        PluginTestRoom.waitFor(() -> content().getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, content().getVisibility());
        assertEquals(View.VISIBLE, content().getChildAt(0).getVisibility());
        assertEquals(View.GONE, cover().getVisibility());

        teacher.leaveRoom();
        PluginTestRoom.waitFor(() -> content().getChildCount() == 0);
        assertEquals(View.VISIBLE, cover().getVisibility());
    }

    @Test
    public void coverShowsWhenNoTeacherCameAndUnityCanHideTheVideo() throws Exception {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, cover().getVisibility());

        UnityPlayer.engineCall(51, "buss.player.showTeacherVideo", "{\"isShow\":false}");
        RTCEngine teacher = teacher();
        PluginTestRoom.waitFor(() -> content().getChildAt(0) instanceof SurfaceView);
        assertEquals(View.GONE, content().getVisibility());
        assertEquals(View.GONE, cover().getVisibility());
        teacher.destory();
    }
}
