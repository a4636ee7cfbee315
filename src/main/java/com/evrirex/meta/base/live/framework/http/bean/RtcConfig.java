package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 进教室配置的 rtcConfig
 */
public class RtcConfig implements Serializable {
    private String mainRoomToken;
    private String selfRtcToken;
    private String teacherVideoUid;
    private String selfRoomId;
    private String mainRoomId;

    public String getMainRoomToken() {
        return mainRoomToken;
    }

    public String getSelfRtcToken() {
        return selfRtcToken;
    }

    public String getTeacherVideoUid() {
        return teacherVideoUid;
    }

    public String getSelfRoomId() {
        return selfRoomId;
    }

    public String getMainRoomId() {
        return mainRoomId;
    }
}
