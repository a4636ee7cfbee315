package com.evrirex.meta.modules.plugin.rest;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RecessDriverTest {

    @Test
    public void teachersRecessShowsTheCountdownAndEndsWhenItRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStorage storage = RtcTestRoom.enter();
        List<View> shown = new ArrayList<>();
        ILiveRoomProvider provider = RoomProvider.of(app, storage, shown).provider;
        final List<String> events = new ArrayList<>();
        RecessDriver driver = new RecessDriver(provider, RtcTestRoom.pluginBundle(RecessDriver.class.getName(), "recess"));
        PluginEventBus.register(driver, IRecessKey.EVENT_KEY, data -> events.add(data.getOperation()));
        View view = shown.get(0);

        long end = storage.getRoomData().getServeNowTime() + 2;
        driver.onMessage("room_recess", "{\"room_recess\":{\"endTime\":\"" + end + "\",\"pub\":true},\"sendTime\":0}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.text_count)).getText().toString().startsWith("距离休息结束剩余 00:0"));
        assertEquals(IRecessKey.START_RECESS, events.get(0));

        // the countdown ticks each second on its timer
        waitWhileShown(view);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(IRecessKey.END_RECESS, events.get(events.size() - 1));

        // a second recess in the same lesson counts down again
        end = storage.getRoomData().getServeNowTime() + 2;
        driver.onMessage("room_recess", "{\"room_recess\":{\"endTime\":\"" + end + "\",\"pub\":true},\"sendTime\":0}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
        waitWhileShown(view);
        assertEquals(View.GONE, view.getVisibility());
    }

    private static void waitWhileShown(View view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
