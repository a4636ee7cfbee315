/*
 * Plain mutable data holder for one course entry on the home list; each field is read and written
 * only through its getter and setter, with no checks and no defaults besides local_type starting
 * at 0. CourseViewHolder reads the name, cover URL, teacher info, lesson count, finish flag and
 * the nested PlanInfoDTO to build a course card.
 */
package com.elbevio.meta.modules.metahome.home.entity;

import com.evrirex.meta.base.live.framework.http.bean.TeacherInfoBean;

public class CourseInfo {

    private String courseId;//课程id
    private String courseName;//课程名称
    private String imgUrl;//课程封面地址
    private String schooltimeName;//学期名称
    /**
     * Both times are kept as plain strings, and nothing in this class parses them.
     */
    private String firstPlanStime;//	首次时间
    private String finalPlanEtime;	//最后一次时间
    /**
     * Boxed, so it can be null; CourseViewHolder treats the value 1 as a finished course, which
     * overrides the lesson status in planInfo.
     */
    private Integer courseStatus;//是否完结

    /**
     * Holds the current lesson's status (1 not started, 2 in progress, 3 ended, as
     * CourseViewHolder reads it) and its day text; the course card is not filled in when this is
     * null.
     */
    private PlanInfoDTO planInfo;
    private TeacherInfoBean teacherInfo;//教师信息
    private Integer planCount;//课程课次数量

    private String stuCouId;

    /**
     * Primitive int, so an unset value reads as 0, the normal-course case.
     */
    private int local_type;//0=正常课程 1=推荐课程

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSchooltimeName() {
        return schooltimeName;
    }

    public void setSchooltimeName(String schooltimeName) {
        this.schooltimeName = schooltimeName;
    }

    public String getFirstPlanStime() {
        return firstPlanStime;
    }

    public void setFirstPlanStime(String firstPlanStime) {
        this.firstPlanStime = firstPlanStime;
    }

    public String getFinalPlanEtime() {
        return finalPlanEtime;
    }

    public void setFinalPlanEtime(String finalPlanEtime) {
        this.finalPlanEtime = finalPlanEtime;
    }

    public Integer getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(Integer courseStatus) {
        this.courseStatus = courseStatus;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public Integer getPlanCount() {
        return planCount;
    }

    public void setPlanCount(Integer planCount) {
        this.planCount = planCount;
    }

    public PlanInfoDTO getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfoDTO planInfo) {
        this.planInfo = planInfo;
    }

    public int getLocal_type() {
        return local_type;
    }

    public void setLocal_type(int local_type) {
        this.local_type = local_type;
    }
}
