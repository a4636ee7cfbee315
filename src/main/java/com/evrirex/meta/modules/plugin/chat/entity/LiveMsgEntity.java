package com.evrirex.meta.modules.plugin.chat.entity;

/**
 * 一条聊天消息：类型（0 我，1 主讲，2 同学，3/10 系统，4 老师，12/13 进入，100 音频）、发送人、内容及附带信息
 */
public class LiveMsgEntity {
    /** 发送人的 irc id（local_sender） */
    public String localSender;
    private int type;
    private String senderName;
    private CharSequence text;
    private long id;
    private String evenNum;
    private String groupId;
    private String atList;
    private String toTeamId;
    private boolean self;
    private String energy;

    public LiveMsgEntity() {
    }

    public LiveMsgEntity(int type, String senderName, CharSequence text) {
        this.type = type;
        this.senderName = senderName;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEvenNum(String evenNum) {
        this.evenNum = evenNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAtList() {
        return atList;
    }

    public void setAtList(String atList) {
        this.atList = atList;
    }

    public void setToTeamId(String toTeamId) {
        this.toTeamId = toTeamId;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    /** 消息发送人的标识 */
    public String getUuid() {
        return localSender;
    }
}
