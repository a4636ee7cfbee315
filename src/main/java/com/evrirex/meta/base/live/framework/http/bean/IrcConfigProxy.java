/*
 * A read view over IrcConfig that uses an empty config in place of null, so its getters return the
 * bean defaults (null strings, zero indexes) instead of throwing. Some getters rename their
 * fields, such as getStuIrcId for the student nick name and getServerIrc for the server nick.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import java.util.List;

import org.json.JSONArray;

public class IrcConfigProxy {
    private IrcConfig ircConfig;

    /**
     * Keeps the given reference rather than a copy, so later changes to that config show through.
     */
    public IrcConfigProxy(IrcConfig config){
        if (config == null) {
            ircConfig = new IrcConfig();
        } else {
            ircConfig = config;
        }
    }

    /**
     * irc AppId
     * @return
     */
    public String getAppId() {
        return ircConfig.getAppId();
    }

    /**
     * irc AppKey
     * @return
     */
    public String getAppKey() {
        return ircConfig.getAppKey();
    }

    /**
     * irc login nickName
     *
     * @return
     */
    public String getStuIrcId() {
        return ircConfig.getStuIrcNickName();
    }

    /**
     * irc room list
     *
     * @return
     */
    public List<String> getIrcRooms() {
        // May be null; getIrcRoomsJson handles that case.
        return ircConfig.getIrcRoomId();
    }

    /**
     * 教师房间id
     *
     * @return
     */
    public String getTeacherRoomId() {
        return ircConfig.getTeacherRoomId();
    }

    /**
     * 收看学生
     *
     * @return 收看学生编号
     */
    public int getWatchBlockIndex() {
        // Backed by IrcConfig's teacherBlockIndex field.
        return ircConfig.getWatchBlockIndex();
    }

    /**
     * 自己编号
     *
     * @return 自己编号
     */
    public int getSelfBlockIndex() {
        return ircConfig.getSelfBlockIndex();
    }

    public String getGameServerIrcNickName() {
        return ircConfig.getGameServerIrcNickName();
    }

    public String getTeacherIrcNickName() {
        return ircConfig.getTeacherIrcNick();
    }

    public String getCacheServerIrcNickName() {
        return ircConfig.getCacheServerIrcNickName();
    }


    /**
     * Returns "" for a null or empty list, not "[]". Otherwise it returns a JSON array, e.g. rooms
     * r1 and r2 give ["r1","r2"].
     */
    public String getIrcRoomsJson(){
        if(getIrcRooms()==null || getIrcRooms().size()<1){
            return "";
        }
        return new JSONArray(getIrcRooms()).toString();
    }

    /**
     * 获取课程id
     * @return
     */
    public String getClassId() {
        return ircConfig.getClassId();
    }

    public String getServerIrc() {
        return ircConfig.getServerIrcNick();
    }
}
