package com.evrirex.meta.modules.plugin.deviceoccupy.driver;

import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.modules.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.next.AppTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;

/** Another app taking the camera reaches the room's RTC bridge as occupancy. */
@RunWith(AppTestRunner.class)
public class DeviceOccupyDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();

    @Test
    public void occupyChangeReachesTheRtcBridge() throws Exception {
        PluginTestRoom room = entry.enter();
        final RtcBridge bridge = (RtcBridge) room.driver(DeviceOccupyDriver.class).getLiveRoomProvider().getRtcBridge();
        DeviceOccupyBridge.occupyChange(getClass(), true, false);
        PluginTestRoom.waitFor(bridge::isDeviceOccupy_Camera);
        assertFalse(bridge.isDeviceOccupy_Mike());
    }
}
