package com.elbevio.meta.modules.metahome.home.entity;

/**
 * 课程卡片上的当前讲次。status 1 未开始，2 直播中，3 已结束；day 为开课时间文字。
 */
public class PlanInfoDTO {
    private String planId;
    private int status;
    private String day;

    public String getPlanId() {
        return planId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDay() {
        return day;
    }
}
