/*
 * Packs a uid and a volume into plugin event data tagged with the volume action and posts it on
 * the player event channel of the plugin bus, so any subscriber of that channel can apply it.
 */
package com.evrirex.meta.modules.plugin.player.event;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class PlayerActionBridge {
    public static void setVolume(Class clazz, long uid, int volume) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.PLAYER_AUDIO_VOLUME);
        data.putLong(IPlayerEvent.RTC_AUDIO_UID, uid);
        data.putInt(IPlayerEvent.RTC_AUDIO_VOLUME, volume);
        PluginEventBus.onEvent(IPlayerEvent.PLAYER_EVENT, data);
    }
}
