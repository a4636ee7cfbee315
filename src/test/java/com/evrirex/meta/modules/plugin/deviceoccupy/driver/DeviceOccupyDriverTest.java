package com.evrirex.meta.modules.plugin.deviceoccupy.driver;

import android.app.Activity;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another app taking the camera reaches the RTC bridge as occupancy. */
@RunWith(AppTestRunner.class)
public class DeviceOccupyDriverTest {

    @Test
    public void occupyChangeReachesTheRtcBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ILiveRoomProvider provider = RtcTestRoom.provider(activity, RtcTestRoom.enter());
        DeviceOccupyDriver driver = new DeviceOccupyDriver(provider,
                RtcTestRoom.pluginBundle(DeviceOccupyDriver.class.getName(), "none"));
        PluginEventBus.onEvent("device_occupy_event", new PluginEventData(getClass(), "occupy_change")
                .putBoolean("cameraOccupy", true).putBoolean("mikeOccupy", false));
        ShadowLooper.idleMainLooper();
        RtcBridge bridge = (RtcBridge) provider.getRtcBridge();
        assertTrue(bridge.isDeviceOccupy_Camera());
        assertFalse(bridge.isDeviceOccupy_Mike());
        driver.onDestroy();
    }
}
