package com.elbevio.ps.rtcstream.listener;

/**
 * Stand-in for the RTC SDK's connection state (see RTCEngine).
 */
public enum RTCConnectionStateType {
    RTCConnectionStateTypeDisconnected,
    RTCConnectionStateTypeConnecting,
    RTCConnectionStateTypeConnected,
    RTCConnectionStateTypeReconnecting,
    RTCConnectionStateTypeFailed
}
