package com.elbevio.meta.modules.metahome.course.bean;

/**
 * 课程详情里的主讲老师
 */
public class TeacherInfo {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
