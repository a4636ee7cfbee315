package com.evrirex.meta.base.live.framework.live.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插件 view 的区域（锚点）类型
 */
@StringDef({LiveRegionType.ALL, LiveRegionType.LIVE_VIDEO, LiveRegionType.CHAT_MESSAGE, LiveRegionType.TEACHER_HEADER,
        LiveRegionType.STUDENT_HEADER, LiveRegionType.PPT})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface LiveRegionType {
    String ALL = "all";
    String LIVE_VIDEO = "live_video";
    String CHAT_MESSAGE = "chat_message";
    String TEACHER_HEADER = "teacher_header";
    String STUDENT_HEADER = "student_header";
    String PPT = "ppt";
}
