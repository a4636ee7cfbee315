/*
 * Two constants; RoomBuilder stores them as map values but reads only keys.
 */
package com.evrirex.meta.base.live.rtc.core;

public enum RtcType {
    Engine,
    Channel

}
