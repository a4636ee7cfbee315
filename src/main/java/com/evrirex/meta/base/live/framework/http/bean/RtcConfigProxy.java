/*
 * A read view over RtcConfig that uses an empty config in place of null. getRtcRoomId reads
 * selfRoomId, and getRtcTeacherRoomId reads mainRoomId.
 */
package com.evrirex.meta.base.live.framework.http.bean;

public class RtcConfigProxy {
    private RtcConfig rtcConfig;

    /**
     * Stores the reference, so the getters reflect later changes to the config.
     */
    public RtcConfigProxy(RtcConfig config) {
        if (config == null) {
            rtcConfig = new RtcConfig();
        } else {
            rtcConfig = config;
        }
    }

    public String getMainRoomToken() {
        return rtcConfig.getMainRoomToken();
    }

    public String getSelfRtcToken() {
        return rtcConfig.getSelfRtcToken();
    }

    public String getTeacherVideoUid() {
        return rtcConfig.getTeacherVideoUid();
    }

    public String getRtcRoomId() {
        return rtcConfig.getSelfRoomId();
    }

    public String getRtcTeacherRoomId() {
        return rtcConfig.getMainRoomId();
    }
}
