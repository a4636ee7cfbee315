package com.evrirex.meta.base.live.framework.live.bean;

/**
 * 进入直播间的参数：启动 LiveActivity 时 intent 里 "liveParams" 的 JSON
 * {planId, enterTime (秒), data (进房配置 JSON), courseName}
 */
public class LiveRoomData {
    private String planId;
    private String enterTime;
    private String data;
    private String courseName;

    public String getPlanId() {
        return planId;
    }

    /**
     * @return 进入时间，毫秒（参数里是秒）
     */
    public long getEnterTime() {
        try {
            return Long.parseLong(enterTime) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getData() {
        return data;
    }

    public String getCourseName() {
        return courseName;
    }
}
