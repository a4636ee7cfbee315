package com.evrirex.meta.base.live.framework.live.datastorage;

/**
 * 小组课的 RTC token 种类：本组房间、老师主房间
 */
public enum TokenEnum {
    COMMON, TEACHER
}
