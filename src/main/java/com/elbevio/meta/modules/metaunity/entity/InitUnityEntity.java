/*
 * Holds the start-up data that the Unity side receives when a course starts. UnityApiBridge keeps
 * one instance and reads it in nativeCallStartCourse. There the whole object is sent as JSON, and
 * the transient fields are added as separate keys. toString gives a JSON-shaped text with a nested
 * "InitUnityEntity" object.
 */
package com.elbevio.meta.modules.metaunity.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class InitUnityEntity implements Serializable {
    public String appKey;
    public String roomId;
    public String psId;
    public String psPwd;
    public String nickName;
    public boolean isServer = false; //是否是服务端
    public int role = 1;
    public String serverId;
    public String liveId;
    public String appId;
    public String avatarName;
    public String userId;
    public String avatarGender;
    public String modName;
    public long watchBlockIndex;
    public int  selfBlockIndex = 0;
    public String envType;
    public String businessId;
    public String cookie;
    public int sync_type;
    /**
     * These three transient fields are skipped by Java serialization. nativeCallStartCourse writes
     * them itself as configMap, courseId and rtcRoomId.
     */
    public transient JsonObject configMap;
    public transient long courseId;
    public transient String rtcRoomId;
    /**
     * Values are joined in as they are, with no escaping. watchBlockIndex is printed under the key
     * "teacherBlockIndex". cookie, sync_type and the transient fields are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "\"InitUnityEntity\":" +
                "{" +
                "\"appId\":\"" + appId + "\"" +
                ",\"appKey\":\"" + appKey + "\"" +
                ",\"roomId\":\"" + roomId + "\"" +
                ",\"psId\":\"" + psId + "\"" +
                ",\"psPwd\":\"" + psPwd + "\"" +
                ",\"nickName\":\"" + nickName + "\"" +
                ",\"isServer\":" + isServer +
                ",\"role\":" + role +
                ",\"serverId\":\"" + serverId + "\"" +
                ",\"liveId\":\"" + liveId + "\"" +
                ",\"avatarName\":\"" + avatarName + "\"" +
                ",\"userId\":\"" + userId + "\"" +
                ",\"avatarGender\":\"" + avatarGender + "\"" +
                ",\"modName\":\"" + modName + "\"" +
                ",\"teacherBlockIndex\":" + watchBlockIndex +
                ",\"selfBlockIndex\":" + selfBlockIndex +
                ",\"envType\":\"" + envType + "\"" +
                ",\"businessId\":\"" + businessId + "\"" +
                "}}";
    }
}
