package com.elbevio.meta.modules.metahome.home.entity;

import java.util.List;

/**
 * 首页课程列表（user/course-list 的 data）
 */
public class HomeInfo {
    private List<CourseInfo> data;

    public List<CourseInfo> getData() {
        return data;
    }
}
