package com.evrirex.meta.base.live.framework.http.bean;

/**
 * 学生的 RTC 账号
 */
public class Psim {
    private String psId;
    private String psPwd;

    public String getPsId() {
        return psId;
    }

    public String getPsPwd() {
        return psPwd;
    }
}
