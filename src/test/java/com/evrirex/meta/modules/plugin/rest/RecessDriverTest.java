package com.evrirex.meta.modules.plugin.rest;

import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The recess layer of the live room: the teacher's recess (room data) shows a countdown that ends when it runs out,
 * or when the teacher ends the recess.
 */
@RunWith(AppTestRunner.class)
public class RecessDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
        PluginEventBus.register(room.driver(RecessDriver.class), IRecessKey.EVENT_KEY, data -> events.add(data.getOperation()));
    }

    /** the teacher's recess room data, ending seconds from the room's now */
    private void recess(long seconds, Boolean pub) throws Exception {
        long end = room.driver(RecessDriver.class).getLiveRoomProvider().getDataStorage().getRoomData().getServeNowTime() + seconds;
        room.dispatchIrc(RecessDriver.ROOM_RECESS, new JSONObject().put(RecessDriver.ROOM_RECESS,
                new JSONObject().put("endTime", end + "").put("pub", pub)));
        ShadowLooper.idleMainLooper();
    }

    private TextView countdown() {
        return room.activity.findViewById(R.id.text_count);
    }

    @Test
    public void teachersRecessShowsTheCountdownAndEndsWhenItRunsOut() throws Exception {
        recess(2, true);
        assertTrue(countdown().isShown());
        assertTrue(countdown().getText().toString().startsWith("距离休息结束剩余 00:0"));
        assertEquals(IRecessKey.START_RECESS, events.get(0));

        // the countdown ticks each second on its timer
        waitWhileShown();
        assertFalse(countdown().isShown());
        assertEquals(IRecessKey.END_RECESS, events.get(events.size() - 1));

        // a second recess in the same lesson counts down again
        recess(2, true);
        assertTrue(countdown().isShown());
        waitWhileShown();
        assertFalse(countdown().isShown());
    }

    @Test
    public void theTeacherEndingTheRecessEndsItOnScreen() throws Exception {
        recess(60, true);
        assertTrue(countdown().isShown());
        recess(60, false);
        assertFalse(countdown().isShown());
        assertEquals(IRecessKey.END_RECESS, events.get(events.size() - 1));

        // an end time already past ends it too
        recess(60, true);
        assertTrue(countdown().isShown());
        recess(-1, true);
        assertFalse(countdown().isShown());

        // room data without pub starts a recess as well
        recess(60, null);
        assertTrue(countdown().isShown());
        assertEquals(IRecessKey.START_RECESS, events.get(events.size() - 1));
    }

    private void waitWhileShown() throws InterruptedException {
        for (int i = 0; i < 100 && countdown().isShown(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
