/*
 * Mutable holder for the video-call settings of a lesson: the main room token and the teacher's
 * video uid and room id, kept as strings with no checks.
 */
package com.elbevio.meta.modules.metahome.home.entity;

public class RtcConfig {

    private String mainRoomToken;//课堂播放器人token
    /**
     * All three fields stay null until their setters run.
     */
    private String teacherVideoUid;//老师视频 UId，教师端可选，学生端必传
    private String teacherRoomId;//老师房间 Id, 教师端可选,学生端必传


    public String getMainRoomToken() {
        return mainRoomToken;
    }

    public void setMainRoomToken(String mainRoomToken) {
        this.mainRoomToken = mainRoomToken;
    }

    public String getTeacherVideoUid() {
        return teacherVideoUid;
    }

    public void setTeacherVideoUid(String teacherVideoUid) {
        this.teacherVideoUid = teacherVideoUid;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public void setTeacherRoomId(String teacherRoomId) {
        this.teacherRoomId = teacherRoomId;
    }
}
