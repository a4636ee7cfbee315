/*
 * Bridges device-occupancy events from the plugin event bus to the RTC layer. When an
 * "occupy_change" event arrives, it marks the camera and microphone as occupied or free on the RTC
 * bridge. If the bridge is an RtcBridge with a current room, it also turns the local user's
 * outgoing video and audio streams off for each occupied device and on for each free one. The
 * constructor registers the observer and onDestroy unregisters it under the same key.
 */
package com.evrirex.meta.modules.plugin.deviceoccupy.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.data.RtcDeviceEnum;

public class DeviceOccupyDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Taken from the room provider once in the constructor; onChanged skips all RTC work when it
     * is null.
     */
    IRtcBridgeProvider rtcBridgeProvider;
    /**
     * Parsed once from the user info id, with 0L given to the parser as its fallback, and used as
     * the stream owner in onChanged.
     */
    long myStuId;

    public DeviceOccupyDriver(ILiveRoomProvider liveRoomProvider,Bundle bundle) {
        super(liveRoomProvider,bundle);
        rtcBridgeProvider = liveRoomProvider.getRtcBridge();
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(),0L);
        // Registration is the last step, after both fields are set, so onChanged never sees them
        // unassigned.
        initEvent();
    }

    @Override
    public void onMessage(String key, String msg) {

    }

    private  void initEvent(){
        PluginEventBus.register(this,"device_occupy_event",this);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Any other operation on this key is ignored.
        if ("occupy_change".equals(pluginEventData.getOperation())) {
            boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
            boolean mikeOccupy = pluginEventData.getBoolean("mikeOccupy");
            if (rtcBridgeProvider != null) {
                rtcBridgeProvider.deviceOccupy(RtcDeviceEnum.CAMERA, cameraOccupy);
                rtcBridgeProvider.deviceOccupy(RtcDeviceEnum.MIKE, mikeOccupy);
                // The per-stream switches are reached only through the concrete RtcBridge, so any
                // other bridge implementation gets only the deviceOccupy calls.
                if (rtcBridgeProvider instanceof RtcBridge) {
                    if (((RtcBridge) rtcBridgeProvider).getCurrentEngineRoom() != null) {
                        IRtcRoom iRtcRoom = ((RtcBridge) rtcBridgeProvider).getCurrentEngineRoom();
                        // The flags are inverted: cameraOccupy=true gives
                        // enableVideoNetStream(myStuId, false), stopping local video while the
                        // device is held elsewhere.
                        iRtcRoom.enableVideoNetStream(myStuId, !cameraOccupy);
                        iRtcRoom.enableAudioNetStream(myStuId, !mikeOccupy);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Must use the same key passed to register in initEvent.
        PluginEventBus.unregister("device_occupy_event",this);
    }

}
