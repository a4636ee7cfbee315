package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 讲次信息：讲次列表的一行，也是进教室配置的 planInfo。status 1 未开始，2 直播中，3 已结束。
 */
public class PlanInfoBean implements Serializable {
    private String id;
    private String planNum;
    private String name;
    private String day;
    private int status;
    private StudyReportDTO studyReport;
    private String stime;
    private String etime;
    private long bufferTime;
    private int liveType;
    private int syncType;
    private String stuCouId;
    private String unityModName;

    public String getId() {
        return id;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StudyReportDTO getStudyReport() {
        return studyReport;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getSyncType() {
        return syncType;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public String getUnityModName() {
        return unityModName;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setUnityModName(String unityModName) {
        this.unityModName = unityModName;
    }
}
