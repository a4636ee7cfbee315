package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 主讲老师
 */
public class TeacherInfoBean implements Serializable {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
