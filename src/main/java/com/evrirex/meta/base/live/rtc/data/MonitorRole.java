package com.evrirex.meta.base.live.rtc.data;

/**
 * Role of a non-student watching the class, as labelled on each entry.
 */
public enum MonitorRole {
    TEACHER,//班主任
    TUTOR,//顾问老师
    FAMILY,//家长
    SERVICE;//客服
}
