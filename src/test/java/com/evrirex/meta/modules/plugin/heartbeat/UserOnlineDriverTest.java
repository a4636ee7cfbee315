package com.evrirex.meta.modules.plugin.heartbeat;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

/** The student's heartbeat reaches the backend on entering, and every 30 s, marked off during a recess. */
@RunWith(AppTestRunner.class)
public class UserOnlineDriverTest {
    private static final String HEART_BEAT = "/next-api/v1/app/course-record";
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @Test
    public void heartbeatReachesTheBackendAndTellsARecess() throws Exception {
        PluginTestRoom.waitFor(() -> TestHosts.backend().kept(HEART_BEAT).toString().contains("\"liveId\":\"702\""));
        assertTrue(TestHosts.backend().kept(HEART_BEAT).toString().contains("\"isLive\":\"1\""));

        PluginEventBus.onEvent("recess_op", new PluginEventData(getClass(), "start_recess"));
        final int before = TestHosts.backend().kept(HEART_BEAT).size();
        PluginTestRoom.waitFor(() -> TestHosts.backend().kept(HEART_BEAT).size() > before);
        String last = String.valueOf(TestHosts.backend().kept(HEART_BEAT).get(TestHosts.backend().kept(HEART_BEAT).size() - 1));
        assertTrue(last, last.contains("\"isLive\":\"0\""));
    }
}
