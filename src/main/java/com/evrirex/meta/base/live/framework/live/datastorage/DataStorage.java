/*
 * Holds per-room data taken from the enter response and hands out proxies over it. setEnterResp
 * stores the entity, creates RoomData on first use, and feeds it the enter timing and IRC
 * nicknames. It also captures the plan info once and the Unity config map. Most getters return
 * null until an entity is set and build a new proxy on each call; getUnityInfo caches its proxy
 * instead. init uses RoomData, so setEnterResp or setRoomData must run before it.
 */
package com.evrirex.meta.base.live.framework.live.datastorage;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.evrirex.meta.base.live.framework.event.LiveRoomTempData;
import com.evrirex.meta.base.live.framework.http.bean.CourseInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.IrcConfigProxy;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.RtcConfigProxy;
import com.evrirex.meta.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;

import java.util.HashMap;
import java.util.Map;

public class DataStorage {

    private EnterEntity mEnterEntity;
    private RoomData mRoomData;
    private GroupClassShareData groupClassShareData;
    private PlanInfoBean planInfo;//方案信息
    private boolean isPlayback;
    private CourseInfoBean courseInfo;
    private UnityInfoProxy unityInfo;

    /**
     * Created with the storage, so it is never null, and clean leaves it in place.
     */
    private LiveRoomTempData tempData = new LiveRoomTempData();

    DLLogger mDLLogger;
    private JsonObject mUnityConfigMap;

    /**
     * enterEntity must be non-null, because getRequestDuration is called on it before the later
     * null checks.
     */
    public void setEnterResp(EnterEntity enterEntity, boolean isPlayback) {
        this.isPlayback = isPlayback;
        this.mEnterEntity = enterEntity;
        // An existing RoomData is reused, so a second enter updates it in place; the playback flag
        // reaches RoomData only when it is created.
        if (mRoomData == null) {
            mRoomData = new RoomData(isPlayback);
        }
        mRoomData.updateWithEnter(enterEntity, enterEntity.getRequestDuration());
        // planInfo is captured only the first time and is not replaced by later enters until clean
        // clears it. getPlanInfo still prefers the current entity's plan info.
        if (mEnterEntity != null && planInfo == null) {
            planInfo = mEnterEntity.getPlanInfo();
        }
        if (mEnterEntity != null) {
            mUnityConfigMap = mEnterEntity.getConfigMap();
        }
    }

    /**
     * The log records whether a plan was already captured; a null logger is stored without
     * logging.
     */
    public void setDLLogger(DLLogger dlLogger) {
        this.mDLLogger = dlLogger;
        if (mDLLogger != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "DataStorage");
            params.put("method", "setDLLogger");
            params.put("planInfo", planInfo == null ? "is null" : "not null");
            mDLLogger.log2Huatuo("DataStorage", params);
        }
    }


    public void init(Activity context) {
        mRoomData.init(context);
    }

    public UserInfoProxy getUserInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new UserInfoProxy(mEnterEntity.stuInfo);
    }

    public String getNpsEntry() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.npsEntry;
    }

    /**
     * Without an entity, this falls back to the plan kept from an earlier enter, so plan data can
     * outlive the entity reference.
     */
    public PlanInfoProxy getPlanInfo() {
        if (mEnterEntity == null) {
            return planInfo != null ? new PlanInfoProxy(planInfo) : null;
        }
        return new PlanInfoProxy(mEnterEntity.getPlanInfo());
    }

    public TeacherInfoProxy getTeacherInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new TeacherInfoProxy(mEnterEntity.getTeacherInfo());
    }

    public IrcConfigProxy getEnterConfig() {
        if (mEnterEntity == null) {
            return null;
        }
        return new IrcConfigProxy(mEnterEntity.getIrcConfigs());
    }

    public RtcConfigProxy getRtcConfig() {
        if (mEnterEntity == null) {
            return null;
        }
        return new RtcConfigProxy(mEnterEntity.getRtcConfig());
    }

    public void setRoomData(RoomData roomData) {
        this.mRoomData = roomData;
    }

    public RoomData getRoomData() {
        return mRoomData;
    }

    public String getEnterJson() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.getEnterJson();
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public GroupClassShareData getGroupClassShareData() {
        return groupClassShareData;
    }

    public void setGroupClassShareData(GroupClassShareData groupClassShareData) {
        this.groupClassShareData = groupClassShareData;
    }

    /**
     * Built once from the first entity present; a later setEnterResp does not refresh the cached
     * proxy.
     */
    public UnityInfoProxy getUnityInfo() {
        if (unityInfo != null) {
            return unityInfo;
        }
        if (mEnterEntity == null) {
            return null;
        }
        unityInfo = new UnityInfoProxy(mEnterEntity.getModInfo());
        return unityInfo;
    }

    /**
     * Only planInfo is dropped. The entity, RoomData, group data and course info stay, so
     * getPlanInfo still answers from a stored entity.
     */
    public void clean() {
        if (mDLLogger != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "DataStorage");
            params.put("method", "clean");
            mDLLogger.log2Huatuo("DataStorage", params);
        }
        if (planInfo != null) {
            planInfo = null;
        }
    }

    public LiveRoomTempData getTempData() {
        return tempData;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public JsonObject getUnityConfigMap() {
        return mUnityConfigMap;
    }
}
