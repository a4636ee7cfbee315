/*
 * A bean of eight parameters: business type, peer channel id, video business id, courseware or PK
 * creator id, app version, system name, class id and a parents-audit flag. Each field has a plain
 * getter and setter with no checks, so numeric fields stay 0, strings stay null and the flag stays
 * false until set.
 */
package com.evrirex.meta.base.live.rtc.data;

public class RtcTokenParams {

    /**
     * 业务类型，如小课堂-终端辩论PK(11)，线上直播课(1)，名师直播课(2)
     */
    private int planId;
    /**
     * ps_id,连麦对方渠道id,为了统计端到端网络质量,如果是名师，就是主讲老师ps_id，如果是小课，不传
     */
    private String psId;
    /**
     * 视频,是业务类型
     */
    private int bizId;
    /**
     * 课件id,PK时为创建者id
     */
    private long pkId;
    /**
     * 渠道版本号，如1.0.0
     */
    private String appVersionNumber;
    /**
     * 渠道系统，如iOS15.0，Android8.1.0
     */
    private String systemName;
    /**
     * liveBasic返回的classId
     */
    private long classId;
    /**
     * Defaults to false, so a caller that never calls setParentsAudit gets false back from
     * isParentsAudit.
     */
    private boolean parentsAudit;


    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public boolean isParentsAudit() {
        return parentsAudit;
    }

    public void setParentsAudit(boolean parentsAudit) {
        this.parentsAudit = parentsAudit;
    }
}
