package com.evrirex.meta.base.live.framework.http.bean;

/**
 * 进入教室接口的 stuInfo
 */
public class UserInfo {
    private String id;
    private String nickName;
    private String realName;
    private int sex;
    private String avatar;
    private Psim psim;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public Psim getPsim() {
        return psim;
    }
}
