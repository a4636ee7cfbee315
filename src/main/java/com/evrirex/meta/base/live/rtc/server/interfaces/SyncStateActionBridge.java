/*
 * Turns an RTC state-change action into a plugin bus event using the shared ISyncState keys.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class SyncStateActionBridge {

    /**
     * Builds data tagged with pluginClass and sync_state, then stores action under the
     * rtcStateChange key. Finally it posts the data synchronously through PluginEventBus under
     * EVENT_ID.
     */
    public static void syncStatus(Class<?> pluginClass, String action) {
        final PluginEventData data = PluginEventData.obtainData(pluginClass, ISyncState.sync_state);
        data.putString(ISyncState.rtcStateChange, action);
        PluginEventBus.onEvent(ISyncState.EVENT_ID, data);
    }

}
