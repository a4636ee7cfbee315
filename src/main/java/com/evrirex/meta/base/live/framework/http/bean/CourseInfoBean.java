package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 课程信息（进教室配置的 courseInfo）
 */
public class CourseInfoBean implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
