/*
 * Posts a camera and mike occupation change on the plugin event bus under the keys from
 * IDeviceOccupyEvent.
 */
package com.evrirex.meta.modules.eventkeys.deviceoccupy;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class DeviceOccupyBridge {

    public static void occupyChange(Class clazz, boolean cameraOccupy, boolean mikeOccupy) {
        PluginEventData data = PluginEventData.obtainData(clazz, IDeviceOccupyEvent.occupy_change);
        // Each event carries both flags, so listeners get the whole occupation state, not only the
        // part that changed.
        data.putBoolean(IDeviceOccupyEvent.cameraOccupy, cameraOccupy);
        data.putBoolean(IDeviceOccupyEvent.mikeOccupy, mikeOccupy);
        PluginEventBus.onEvent(IDeviceOccupyEvent.EVENT_ID, data);
    }
}
