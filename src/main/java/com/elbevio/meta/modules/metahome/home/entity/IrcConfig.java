/*
 * Mutable holder for the chat-room connection settings of a class: nicknames for the user, the
 * teacher and the server side, room ids, class id, app id and key, and screen-layout slots. It
 * only stores values through getters and setters, with no validation or defaults.
 */
package com.elbevio.meta.modules.metahome.home.entity;

import java.util.List;

public class IrcConfig {

    private String ircNickname;//String	IRC 昵称
    private String teacherIrcNick;//String	老师的 IRC 昵称
    private String serverIrcNick;//String	服务端的 IRC 昵称
    /**
     * A list, so one config can name several rooms; it stays null until set.
     */
    private List<String> ircRoomId;//云桌面IRC 房间号
    private String classId;//String	班级id
    private String appId;
    private String appKey;

    /**
     * Boxed Integers, so both layout slots read as null until a value is set.
     */
    private Integer teacherBlockIndex;//老师在屏幕布局区域
    private Integer selfBlockIndex;//自己在屏幕布局区域


    public String getTeacherIrcNick() {
        return teacherIrcNick;
    }

    public void setTeacherIrcNick(String teacherIrcNick) {
        this.teacherIrcNick = teacherIrcNick;
    }

    public String getIrcNickname() {
        return ircNickname;
    }

    public void setIrcNickname(String ircNickname) {
        this.ircNickname = ircNickname;
    }

    public String getServerIrcNick() {
        return serverIrcNick;
    }

    public void setServerIrcNick(String serverIrcNick) {
        this.serverIrcNick = serverIrcNick;
    }

    public List<String> getIrcRoomId() {
        return ircRoomId;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through the
     * getter.
     */
    public void setIrcRoomId(List<String> ircRoomId) {
        this.ircRoomId = ircRoomId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Integer getTeacherBlockIndex() {
        return teacherBlockIndex;
    }

    public void setTeacherBlockIndex(Integer teacherBlockIndex) {
        this.teacherBlockIndex = teacherBlockIndex;
    }

    public Integer getSelfBlockIndex() {
        return selfBlockIndex;
    }

    public void setSelfBlockIndex(Integer selfBlockIndex) {
        this.selfBlockIndex = selfBlockIndex;
    }
}
