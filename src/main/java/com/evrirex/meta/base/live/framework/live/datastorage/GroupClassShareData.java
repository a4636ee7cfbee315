/*
 * Holds one group's ids, roster, rank string and typed tokens, plus an index from student id to
 * student that is built on first use. getStudentInfo builds that index from the self and rival
 * lists the first time it is called after groupInfo is set. copy merges another instance's state
 * into this one, reusing or filling the existing maps.
 */
package com.evrirex.meta.base.live.framework.live.datastorage;

import com.evrirex.meta.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.meta.base.live.framework.live.entity.GroupHonorStudent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 三人小组共享数据
 */
public class GroupClassShareData {

    /**
     * -1 means the id has not been assigned yet.
     */
    private int groupId = -1;
    private int pkId = -1;

    private GroupHonorGroups3v3 groupInfo;
    private String entity;
    //token map
    private Map<TokenEnum, String> tokenMap = new ConcurrentHashMap<>();
    private Map<Long, GroupHonorStudent> studentInfoMap;
    private String forceGroupStr;

    /**
     * 三人小组id
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 战队id
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public GroupHonorGroups3v3 getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupHonorGroups3v3 groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * 段位
     */
    public String getForceGroupStr() {
        return entity;
    }

    public void setForceGroupStr(String entity) {
        this.entity = entity;
    }

    public boolean hasToken() {
        return tokenMap != null && tokenMap.size() > 0;
    }

    public String getToken(TokenEnum tokenType) {
        return tokenMap.get(tokenType);
    }

    /**
     * A null token is skipped because ConcurrentHashMap rejects null values; a null tokenType
     * still throws.
     */
    public void putToken(TokenEnum tokenType, String token) {
        if (token != null) {
            tokenMap.put(tokenType, token);
        }
    }

    public GroupHonorStudent getStudentInfo(long studentId) {
        if (groupInfo == null) {
            return null;
        }
        // The index is built once, and a later setGroupInfo does not rebuild it. Ids are widened
        // to long, and rivals are added after self, so a rival wins a shared id: with self [1, 2]
        // and rival [2], id 2 maps to the rival.
        if (studentInfoMap == null) {
            studentInfoMap = new ConcurrentHashMap<>();
            for (GroupHonorStudent self : groupInfo.getSelfList()) {
                studentInfoMap.put((long) self.getStuId(), self);
            }

            for (GroupHonorStudent rival : groupInfo.getRivalList()) {
                studentInfoMap.put((long) rival.getStuId(), rival);
            }
        }
        return studentInfoMap.get(studentId);
    }

    /**
     * Ids, rank and groupInfo are copied by reference. For each map, a null local map takes the
     * other's map as a shared object; otherwise the other's entries are merged in and win on key
     * collisions.
     */
    public void copy(GroupClassShareData data) {
        groupId = data.groupId;
        pkId = data.pkId;
        groupInfo = data.groupInfo;
        entity = data.entity;
        if (tokenMap == null) {
            tokenMap = data.tokenMap;
        } else if (data.tokenMap != null) {
            tokenMap.putAll(data.tokenMap);
        }

        if (studentInfoMap == null) {
            studentInfoMap = data.studentInfoMap;
        } else if (data.studentInfoMap != null) {
            studentInfoMap.putAll(data.studentInfoMap);
        }
    }
}
