package com.evrirex.meta.base.live.framework.http.bean;

/**
 * Wraps TeacherInfo; a null argument becomes an empty TeacherInfo.
 */
public class TeacherInfoProxy {
    private final TeacherInfo teacherInfo;

    public TeacherInfoProxy(TeacherInfo config) {
        teacherInfo = config == null ? new TeacherInfo() : config;
    }

    public String getId() {
        return teacherInfo.getId();
    }

    public String getName() {
        return teacherInfo.getName();
    }

    public String getSex() {
        return String.valueOf(teacherInfo.getSex());
    }

    public String getAvatar() {
        return teacherInfo.getAvatar();
    }
}
