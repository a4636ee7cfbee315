/*
 * Builds RtcRoom objects and registers them with the shared RtcBridge. A key found in the engine
 * config map yields an engine room, either a new one or the bridge's current untagged one given
 * the token. Any other key yields a channel room on the bridge's engine, and a tagless engine room
 * is created first when the bridge has none. Each new room gets its own RtcEventHandler. Engine
 * rooms also wire the bridge's audio and video process listeners and become the bridge's current
 * engine and current engine room.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import android.content.Context;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.core.RtcType;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.core.wrapper.ChannelWrapper;
import com.evrirex.meta.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.meta.base.live.rtc.core.wrapper.IRoomImpl;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.listener.RtcEventHandler;

import java.util.Map;

public class RoomBuilder {

    private final Context mContext;
    private final RtcBridge rtcBridge;
    private final ILiveRoomProvider mLiveRoomProvider;

    /**
     * Set only through the deprecated setter, and only containsKey is consulted, never the RtcType
     * values; while it is null, every key takes the channel path.
     */
    private Map<String, RtcType> engineConfigMap;

    public RoomBuilder(Context context, RtcBridge rtcBridge, ILiveRoomProvider liveRoomProvider) {
        mContext = context;
        this.rtcBridge = rtcBridge;
        mLiveRoomProvider = liveRoomProvider;
    }

    @Deprecated
    public void setEngineConfigMap(Map<String, RtcType> engineConfigMap) {
        this.engineConfigMap = engineConfigMap;
    }

    public <T extends UserRTCStatus> RtcRoom obtainRoom(String key, String token, Class<T> clz, RoomListener roomListener) {
        RtcRoom rtcRoom;
        // Example: with the map holding "a", obtainRoom("a", ...) builds a new engine room if the
        // bridge has no current one or that room already has a tag; otherwise the current room
        // receives "a" and the token.
        if (engineConfigMap != null && engineConfigMap.containsKey(key)) {
            // Reuse the current engine room if it has not been bound to a channel yet
            if (rtcBridge.getCurrentEngineRoom() == null || rtcBridge.getCurrentEngineRoom().getTag() != null) {
                rtcRoom = createEngineRoom(key, token, clz, roomListener);
            } else {
                rtcBridge.getCurrentEngineRoom().setToken(key, token, roomListener);
                // The cast relies on the current engine room being an RtcRoom, and every room this
                // class stores there is one.
                rtcRoom = (RtcRoom) rtcBridge.getCurrentEngineRoom();
                if (rtcRoom != null) {
                    // An engine room built with a null channelId skips onRoomCreated in
                    // createEngineRoom, so this call supplies the creation callback when such a
                    // room is reused.
                    rtcRoom.onRoomCreated(rtcRoom);
                }
            }
        } else {
            if (rtcBridge.getRtcEngine() == null) {
                // This engine room has no channel, token or listener, uses GroupClassUserRtcStatus
                // and fires no onRoomCreated; only the channel room below is returned.
                rtcRoom = createEngineRoom(null, null, GroupClassUserRtcStatus.class, null);
                // createEngineRoom has already stored this room as current, so this stores the
                // same object again.
                rtcBridge.setCurrentEngineRoom(rtcRoom);
            }
            // In the path where no engine existed, createEngineRoom has already called
            // setCurrentEngine before getRtcEngine() is read here.
            rtcRoom = createChannelRoom(key, token, rtcBridge.getRtcEngine(), clz, roomListener);
        }
        return rtcRoom;
    }

    private <T extends UserRTCStatus> RtcRoom createEngineRoom(String channelId, String token, Class<T> clz, RoomListener roomListener) {
        // The same handler supplies the wrapper's event listener and is passed to the room, so
        // each room and its wrapper share one handler.
        RtcEventHandler handler = new RtcEventHandler(channelId);
        IRoomImpl impl = new EngineWrapper(mContext, handler.rtcEngineEventListener);
        RtcRoom<T> rtcRoom = new RtcRoom<>(channelId, token, impl, rtcBridge, mLiveRoomProvider, handler, clz, roomListener);

        // A null channelId suppresses the creation callback here; obtainRoom fires it later if it
        // reuses this room for a key.
        if (channelId != null) {
            rtcRoom.onRoomCreated(rtcRoom);
        }
        impl.setMediaAudioProcessListener(rtcBridge.getRTCAudioProcessHandler().innerListener);
        impl.setMediaVideoProcessListener(rtcBridge.getRTCVideoProcessHandler().innerListener);
        // The cast requires EngineWrapper to be an RTCEngine; only the EngineWrapper built above
        // reaches this line.
        rtcBridge.setCurrentEngine((RTCEngine) impl);
        rtcBridge.addEngine(rtcRoom);
        // obtainRoom checks this current engine room on later calls to decide between reusing it
        // and building a new one.
        rtcBridge.setCurrentEngineRoom(rtcRoom);
        return rtcRoom;
    }

    private <T extends UserRTCStatus> RtcRoom createChannelRoom(String channelId, String token, RTCEngine rtcEngine,
                                                                Class<T> clz, RoomListener roomListener) {
        RtcEventHandler handler = new RtcEventHandler(channelId);
        // ChannelWrapper is given the existing engine, whereas createEngineRoom builds an
        // EngineWrapper from the context.
        IRoomImpl impl = new ChannelWrapper(rtcEngine, handler.rtcEngineEventListener);
        RtcRoom<T> rtcRoom = new RtcRoom<>(channelId, token, impl, rtcBridge, mLiveRoomProvider, handler, clz, roomListener);

        if (channelId != null) {
            rtcRoom.onRoomCreated(rtcRoom);
        }
        // Registered under channelId as given, including when it is null.
        rtcBridge.addChannel(channelId, rtcRoom);
        return rtcRoom;
    }

}
