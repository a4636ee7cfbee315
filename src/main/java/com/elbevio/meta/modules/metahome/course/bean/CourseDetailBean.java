package com.elbevio.meta.modules.metahome.course.bean;

import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;

import java.util.List;

/**
 * 课程详情（user/plan-list）：课程、讲次列表、老师和课程模块
 */
public class CourseDetailBean {
    private CourseInfoDTO courseInfo;
    private List<PlanInfoBean> planInfo;
    private TeacherInfo teacherInfo;
    private UnityInfo modInfo;

    public CourseInfoDTO getCourseInfo() {
        return courseInfo;
    }

    public List<PlanInfoBean> getPlanInfo() {
        return planInfo;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public UnityInfo getModInfo() {
        return modInfo;
    }

    /**
     * firstPlanStime / finalPlanEtime 为秒数文字
     */
    public static class CourseInfoDTO {
        private String courseId;
        private String courseName;
        private String imgUrl;
        private String firstPlanStime;
        private String finalPlanEtime;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFirstPlanStime() {
            return firstPlanStime;
        }

        public String getFinalPlanEtime() {
            return finalPlanEtime;
        }
    }
}
