/*
 * A read view over PlanInfoBean that uses an empty bean in place of null. It converts the string
 * start and end times to longs and derives the time when service stops from the end time plus the
 * buffer.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import android.text.TextUtils;

public class PlanInfoProxy {
    private PlanInfoBean planInfo;

    public PlanInfoProxy(PlanInfoBean config) {
        if (config == null) {
            planInfo = new PlanInfoBean();
        } else {
            planInfo = config;
        }
    }

    /**
     * 课程唯一ID
     */
    public String getId() {
        return planInfo.getId();
    }

    /**
     * 课程名称
     */
    public String getName() {
        return planInfo.getName();
    }

    /**
     * 开始时间
     */
    public long getStartStampTime() {
        // An empty or null stime gives 0; text that is not a number makes Long.parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(planInfo.getStime())) {
            return Long.parseLong(planInfo.getStime());
        }
        return 0;
    }

    /**
     * 结束时间
     */
    public long getEndStampTime() {
        if (!TextUtils.isEmpty(planInfo.getEtime())) {
            return Long.parseLong(planInfo.getEtime());
        }
        return 0;
    }

    /**
     * 课程buffer时间
     */
    public long getBufferTime() {
        return planInfo.getBufferTime();
    }

    /**
     * 课结束直播服务时间
     *
     * @return
     */
    public long getStopServiceTime() {
        // In the bean's own units: etime "1000" with buffer 300 gives 1300, and an empty etime
        // gives the buffer alone.
        return getEndStampTime() + getBufferTime();
    }

    /**
     * 直播课类型
     */
    public String getLiveTypeId() {
        // Concatenation converts liveType to its string form, e.g. 3 becomes "3".
        return "" + planInfo.getLiveType();
    }

    /**
     * 学生课程ID
     */
    public String getStuCouId() {
        return planInfo.getStuCouId();
    }

    /**
     * @return 上课模块名
     */
    public String getUnityModeName() {
        return planInfo.getUnityModName();
    }

    /**
     * @return 同步类型
     */
    public int getSyncType() {
        return planInfo.getSyncType();
    }
}
