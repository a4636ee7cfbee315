package com.evrirex.common.irc.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天登录参数
 */
public class IrcInitEntity {
    private final String nickname;
    private final String liveId;
    private final String businessId;
    private final String appId;
    private final String appKey;
    private final List<String> roomIds;
    private String classId;
    private String psimId;
    private String psimKey;
    private boolean alluser;

    public IrcInitEntity(String nickname, String liveId, String businessId, String appId, String appKey, List<String> roomIds) {
        this.nickname = nickname;
        this.liveId = liveId;
        this.businessId = businessId;
        this.appId = appId;
        this.appKey = appKey;
        this.roomIds = roomIds != null ? roomIds : new ArrayList<String>();
    }

    public String getNickname() {
        return nickname;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<String> getRoomIds() {
        return roomIds;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPsimId() {
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public String getPsimKey() {
        return psimKey;
    }

    public void setPsimKey(String psimKey) {
        this.psimKey = psimKey;
    }

    public boolean isAlluser() {
        return alluser;
    }

    public void setAlluser(boolean alluser) {
        this.alluser = alluser;
    }
}
