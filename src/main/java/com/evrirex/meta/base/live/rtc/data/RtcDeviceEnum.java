/*
 * Lists two device kinds, CAMERA and MIKE, as plain enum constants.
 */
package com.evrirex.meta.base.live.rtc.data;

public enum RtcDeviceEnum {
    CAMERA,
    MIKE
}
