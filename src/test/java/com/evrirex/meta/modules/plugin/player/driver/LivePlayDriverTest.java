package com.evrirex.meta.modules.plugin.player.driver;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcLivePlayView;
import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LivePlayDriverTest {
    private Context context;
    private DataStorage storage;
    private final List<View> shown = new ArrayList<>();
    private LivePlayDriver driver;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        storage = RtcTestRoom.enter();
        driver = new LivePlayDriver(RtcTestRoom.provider(context, storage, shown),
                RtcTestRoom.pluginBundle(LivePlayDriver.class.getName(), "video"));
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        driver.onDestroy();
    }

    private ViewGroup content() {
        return shown.get(0).findViewById(R.id.livebusiness_video_content);
    }

    private View cover() {
        return shown.get(0).findViewById(R.id.livebusiness_teacher_header_cover);
    }

    @Test
    public void showsTheTeachersVideoWhileTheTeacherIsInTheMainRoom() {
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof RtcLivePlayView);
        assertEquals(0, content().getChildCount());

        RTCEngine teacher = RtcTestRoom.teacher(context, storage.getRtcConfig().getRtcTeacherRoomId(),
                storage.getRtcConfig().getTeacherVideoUid());
        ShadowLooper.idleMainLooper();
        assertTrue(content().getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, content().getVisibility());
        assertEquals(View.VISIBLE, content().getChildAt(0).getVisibility());
        assertEquals(View.GONE, cover().getVisibility());

        teacher.leaveRoom();
        ShadowLooper.idleMainLooper();
        assertEquals(0, content().getChildCount());
        assertEquals(View.VISIBLE, cover().getVisibility());
    }

    @Test
    public void coverShowsWhenNoTeacherCameAndUnityCanHideTheVideo() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, cover().getVisibility());

        driver.onUnityMessage("buss.player.showTeacherVideo", "{\"isShow\":false}");
        RTCEngine teacher = RtcTestRoom.teacher(context, storage.getRtcConfig().getRtcTeacherRoomId(),
                storage.getRtcConfig().getTeacherVideoUid());
        ShadowLooper.idleMainLooper();
        assertTrue(content().getChildAt(0) instanceof SurfaceView);
        assertEquals(View.GONE, content().getVisibility());
        assertEquals(View.GONE, cover().getVisibility());
        teacher.destory();
    }
}
