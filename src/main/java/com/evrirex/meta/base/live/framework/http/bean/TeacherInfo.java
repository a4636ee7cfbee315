package com.evrirex.meta.base.live.framework.http.bean;

/**
 * 进入教室接口的 teacherInfo
 */
public class TeacherInfo {
    private String id;
    private String name;
    private int sex;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }
}
