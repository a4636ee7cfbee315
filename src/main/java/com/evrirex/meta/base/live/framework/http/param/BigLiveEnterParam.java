package com.evrirex.meta.base.live.framework.http.param;

/**
 * 进房请求参数
 */
public class BigLiveEnterParam {
    private int planId;
    private int bizId;
    private int acceptPlanVersion;
    private int stuCouId;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setAcceptPlanVersion(int acceptPlanVersion) {
        this.acceptPlanVersion = acceptPlanVersion;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }
}
