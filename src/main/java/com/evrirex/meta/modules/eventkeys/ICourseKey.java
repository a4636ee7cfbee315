/*
 * Two string constants: the course-status data-bus key and an end-course key.
 */
package com.evrirex.meta.modules.eventkeys;

/**
 * DESC：数据总线统一key
 */
public interface ICourseKey {

    /**
     * 课程状态key
     */
    String EVENT_COURSE_STATUS_KEY = "event_course";

    String IRC_END_COURSE = "end_course";
}
