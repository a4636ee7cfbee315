/*
 * Holds one row of the course detail list. The header row carries course info, the plan count and
 * the teacher; each plan row carries its plan plus the shared course info. local_type tells the
 * two apart, and plan rows keep the default 0.
 */
package com.elbevio.meta.modules.metahome.course.bean;

import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;

public class PlanWrapper {
    private PlanInfoBean planInfoDTO;

    public int getLocal_type() {
        return local_type;
    }

    public void setLocal_type(int local_type) {
        this.local_type = local_type;
    }

    /**
     * The adapter view-type key; CourseViewModel sets it only on the header row.
     */
    private int local_type;

    private CourseDetailBean.CourseInfoDTO courseInfoDTO;

    /**
     * Set only on the header row, to the number of plans in the course.
     */
    private int localPlanCount;

    private TeacherInfo teacherInfo;



    public PlanInfoBean getPlanInfoDTO() {
        return planInfoDTO;
    }

    public void setPlanInfoDTO(PlanInfoBean planInfoDTO) {
        this.planInfoDTO = planInfoDTO;
    }

    public CourseDetailBean.CourseInfoDTO getCourseInfoDTO() {
        return courseInfoDTO;
    }

    public void setCourseInfoDTO(CourseDetailBean.CourseInfoDTO courseInfoDTO) {
        this.courseInfoDTO = courseInfoDTO;
    }

    public void setLocalPlanCount(int localPlanCount) {
        this.localPlanCount = localPlanCount;
    }

    public int getLocalPlanCount() {
        return localPlanCount;
    }


    public void setTeacherInfo(TeacherInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }
}
