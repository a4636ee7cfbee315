/*
 * Aggregates one classroom configuration into a Serializable object: IRC and RTC settings,
 * teacher, student, plan and course info, module info, a study report and scalar fields, most of
 * them with getter/setter pairs. IrcConfig, RtcConfig, PlanInfoBean and UnityInfo parts can be
 * wrapped by their proxy classes, which replace a null part with an empty one.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * Java serialization of a ConfigBean works only if every non-null referenced bean is itself
 * Serializable.
 */
public class ConfigBean implements Serializable {
    private IrcConfig ircConfig;
    private RtcConfig rtcConfig;
    private TeacherInfoBean teacherInfo;
    private StuInfoBean stuInfo;
    /**
     * Primitive fields such as nowTime and local_type read 0 until they are set.
     */
    private long nowTime;
    private int local_type;
    private PlanInfoBean planInfo;
    /**
     * 课程信息
     */
    private CourseInfoBean courseInfo;
    //unity信息
    private UnityInfo modInfo;
    private String npsEntry;

    /**
     * 专注力hash信息
     **/
    private StudyReportDTO studyReport;

    public IrcConfig getIrcConfig() {
        return ircConfig;
    }

    public void setIrcConfig(IrcConfig ircConfig) {
        this.ircConfig = ircConfig;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public StuInfoBean getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(StuInfoBean stuInfo) {
        this.stuInfo = stuInfo;
    }

    /**
     * Returns the stored value with no conversion or clock adjustment.
     */
    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getLocal_type() {
        return local_type;
    }

    public void setLocal_type(int local_type) {
        this.local_type = local_type;
    }

    public PlanInfoBean getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfoBean planInfo) {
        this.planInfo = planInfo;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public UnityInfo getModInfo() {
        return modInfo;
    }

    public void setModInfo(UnityInfo modInfo) {
        this.modInfo = modInfo;
    }

    public StudyReportDTO getStudyReport() {
        return studyReport;
    }

    public void setStudyReport(StudyReportDTO studyReport) {
        this.studyReport = studyReport;
    }

}
