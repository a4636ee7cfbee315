/*
 * Holds IRC chat settings for a class session: app credentials, nick names for the student,
 * teacher and server roles, class and room ids, a room id list and two block indexes. It is a
 * plain mutable Serializable bean. IrcConfigProxy wraps it for reads that tolerate a null config,
 * and toString renders most fields as JSON-shaped text.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;
import java.util.List;

public class IrcConfig implements Serializable {

    /**
     * Unset strings stay null; toString then prints them as the quoted text "null".
     */
    private String appId,appKey,teacherIrcNick,classId,serverIrcNick,gameServerIrcNickName,teacherRoomId,stuIrcNickName,cacheServerIrcNickName;
    private List<String> ircRoomId;
    /**
     * teacherBlockIndex has no accessors under its own name. It is read and written only through
     * the watch-block methods, so setting the watch index changes the value that toString reports
     * as teacherBlockIndex.
     */
    private int teacherBlockIndex,selfBlockIndex;

    public int getWatchBlockIndex() {
        return teacherBlockIndex;
    }

    public void setWatchBlockIndex(int watchBlockIndex) {
        this.teacherBlockIndex = watchBlockIndex;
    }

    public int getSelfBlockIndex() {
        return selfBlockIndex;
    }

    public void setSelfBlockIndex(int selfBlockIndex) {
        this.selfBlockIndex = selfBlockIndex;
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

    /**
     * Returns the stored list itself, so a caller's edits change this config; it is null until
     * set.
     */
    public List<String> getIrcRoomId() {
        return ircRoomId;
    }

    public void setIrcRoomId(List<String> ircRoomId) {
        this.ircRoomId = ircRoomId;
    }

    public String getTeacherIrcNick() {
        return teacherIrcNick;
    }

    public void setTeacherIrcNick(String teacherIrcNick) {
        this.teacherIrcNick = teacherIrcNick;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getServerIrcNick() {
        return serverIrcNick;
    }

    public void setServerIrcNick(String serverIrcNick) {
        this.serverIrcNick = serverIrcNick;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public void setTeacherRoomId(String teacherRoomId) {
        this.teacherRoomId = teacherRoomId;
    }

    public String getStuIrcNickName() {
        return stuIrcNickName;
    }

    public void setStuIrcNickName(String stuIrcNickName) {
        this.stuIrcNickName = stuIrcNickName;
    }

    public String getGameServerIrcNickName() {
        return gameServerIrcNickName;
    }

    public void setGameServerIrcNickName(String gameServerIrcNickName) {
        this.gameServerIrcNickName = gameServerIrcNickName;
    }

    public String getCacheServerIrcNickName() {
        return cacheServerIrcNickName;
    }

    public void setCacheServerIrcNickName(String cacheServerIrcNickName) {
        this.cacheServerIrcNickName = cacheServerIrcNickName;
    }

    /**
     * Concatenates fields into JSON-shaped text without escaping values. ircRoomId is inserted
     * with List.toString, e.g. [r1, r2] with unquoted elements, and cacheServerIrcNickName is
     * omitted. Example: teacherRoomId t1 and selfBlockIndex 2 give
     * {"IrcConfig":{"teacherRoomId":"t1",...,"selfBlockIndex":2}}.
     */
    @Override
    public String toString() {
        return "{\"IrcConfig\":{" +
                "\"teacherRoomId\":\"" + teacherRoomId + '\"' +
                ",\"stuIrcNickName\":\"" + stuIrcNickName + '\"' +
                ",\"gameServerIrcNickName\":\"" + gameServerIrcNickName + '\"' +
                ",\"appId\":\"" + appId + '\"' +
                ",\"appKey\":\"" + appKey + '\"' +
                ",\"ircRoomId\":" + ircRoomId +
                ",\"teacherIrcNick\":\"" + teacherIrcNick + '\"' +
                ",\"classId\":\"" + classId + '\"' +
                ",\"serverIrcNick\":\"" + serverIrcNick + '\"' +
                ",\"teacherBlockIndex\":" + teacherBlockIndex +
                ",\"selfBlockIndex\":" + selfBlockIndex +
                '}' +
                '}';
    }
}
