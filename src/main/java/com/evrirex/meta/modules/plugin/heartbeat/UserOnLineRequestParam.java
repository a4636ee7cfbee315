package com.evrirex.meta.modules.plugin.heartbeat;

/**
 * 心跳请求体（JSON 字段名即字段名）
 */
public class UserOnLineRequestParam {
    private String userId;
    private String userName;
    private String userGender;
    private String teacherId;
    private String teacherName;
    private String courseId;
    private String courseName;
    private String liveId;
    /** 是否在上课时间内："1" 是，"0" 否（课间或课外） */
    private String isLive;
    /** "1" 直播间在前台，"2" 不在 */
    private String runningProcess;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setRunningProcess(String runningProcess) {
        this.runningProcess = runningProcess;
    }
}
