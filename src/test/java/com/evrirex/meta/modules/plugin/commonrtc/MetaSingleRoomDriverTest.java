package com.evrirex.meta.modules.plugin.commonrtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.commonrtc.view.SingleOnstagePager;
import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MetaSingleRoomDriverTest {
    private static final String MATE = "30001";

    private Context context;
    private DataStorage storage;
    private final List<View> shown = new ArrayList<>();
    private MetaSingleRoomDriver driver;
    private String me;
    /** what a teammate in the student's team channel sees of the student */
    private final List<String> seen = new ArrayList<>();
    private RTCEngine mate;
    private RtcBridge bridge;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        storage = RtcTestRoom.enter();
        me = storage.getUserInfo().getId();
        ILiveRoomProvider provider = RtcTestRoom.provider(context, storage, shown);
        bridge = (RtcBridge) provider.getRtcBridge();
        driver = new MetaSingleRoomDriver(provider,
                RtcTestRoom.pluginBundle(MetaSingleRoomDriver.class.getName(), "video_onstage"));
        mate = RtcTestRoom.teacher(context, storage.getRtcConfig().getRtcRoomId(), MATE, new RTCEngine.RtcEngineEventObserver() {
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
        driver.onDestroy();
        // as the live room does when it closes
        bridge.destroy();
        mate.destory();
    }

    private void unity(String type, String data) {
        driver.onUnityMessage(type, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void teamServerCommandsSwitchTheStudentsStreamsAndTheTileShowsTheStudent() {
        // bits 1|2: my audio and video; 4|8: the others'
        unity("buss.teamserver.send", "{\"commandMod\":0,\"rtcCommands\":[{\"stuId\":" + me + ",\"rtcSwitch\":3},"
                + "{\"stuId\":" + MATE + ",\"rtcSwitch\":12}]}");
        assertEquals(new HashSet<>(Arrays.asList("video on " + me, "audio on " + me, "video " + me, "audio " + me)), new HashSet<>(seen));

        unity("api.rtc.showView", "{\"isShow\":true,\"uid\":0,\"videoActive\":true,\"audioActive\":true}");
        assertEquals(1, shown.size());
        ViewGroup video = shown.get(0).findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        assertTrue(shown.get(0) instanceof SingleOnstagePager);
        assertTrue(video.getChildAt(0) instanceof SurfaceView);

        seen.clear();
        unity("buss.teamserver.send", "{\"commandMod\":1,\"rtcCommandAll\":{\"rtcSwitch\":0}}");
        assertEquals(new HashSet<>(Arrays.asList("video off " + me, "audio off " + me)), new HashSet<>(seen));

        unity("api.rtc.hideView", "{}");
        assertEquals(0, shown.size());
    }
}
