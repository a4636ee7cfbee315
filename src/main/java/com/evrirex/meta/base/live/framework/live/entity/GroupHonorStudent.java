package com.evrirex.meta.base.live.framework.live.entity;

/**
 * 小组课中的一名学生
 */
public class GroupHonorStudent {
    private int stuId;

    public int getStuId() {
        return stuId;
    }
}
