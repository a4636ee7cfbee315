/*
 * Carries three token strings, for live, planning-class and exam-registration use, each with a
 * plain getter and setter. Nothing here validates them or chooses which one applies, and each
 * stays null until set.
 */
package com.evrirex.meta.base.live.rtc.data;

public class RtcToken {

    /**
     * 直播token
     */
    private String token;

    /**
     * 规划课用 然后是小课互动的token 如果是规划课 用规划课token
     */
    private String tokenInPlan;

    /**
     * 报名考场用的token
     */
    private String tokenInCounselor;

    public String getTokenInCounselor() {
        return tokenInCounselor;
    }

    public void setTokenInCounselor(String tokenInCounselor) {
        this.tokenInCounselor = tokenInCounselor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenInPlan() {
        return tokenInPlan;
    }

    public void setTokenInPlan(String tokenInPlan) {
        this.tokenInPlan = tokenInPlan;
    }
}
