/*
 * Implements the live logging contract by enriching a caller's map and handing it to one of
 * several sinks: the Sno sys, PV and click logs through UnifyLog, a simple system log, UmsAgent
 * debug and exception reports, or XesLog. Most paths first settle the event type, taking it from
 * the map when the argument is empty, and then add shared fields. setDataStorage must be called
 * first for the enter time, version and the user, teacher, plan and course fields to be set; until
 * then these are zero, null or absent. Separate counters number PV, click and debug/exception
 * entries.
 */
package com.evrirex.meta.base.live.framework.livelogger;

import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;

import java.util.HashMap;
import java.util.Map;

public class DLLogger implements ILiveLogger {
    /**
     * Type codes passed to UnifyLog.writeLiveBusLog to tell sys, PV and click records apart.
     */
    public static int LOG_TYPE_SYS = -1;
    public static int LOG_TYPE_PV = 0;
    public static int LOG_TYPE_CLICK = 1;
    protected static final String appid = "YOUR_APP_ID";

    /**
     * Keys present on every Sno record; checkFields fills any missing one with an empty string.
     */
    private static String[] commonFields = {"uname", "enstuid", "courseid", "liveid", "classid",
            "teamid", "teacherid", "coachid", "gradeid", "subjectid", "livepattern", "livetype", "isplayback", "teacherrole",
            "livetypeid", "livebacktype", "stable", "interactionid",
            "sno", "eventtype",
            "logtype", "testid", "errmsg"};

    private DataStorage mDataStorage;//统一被管理，不能在业务模块随意修改
    private long enterTime;
    private String mVersion;
    /**
     * logIndex numbers Huatuo debug and exception entries together, while pvIndex and clickIndex
     * number their own Sno streams; all start at 0 for each instance.
     */
    private int logIndex = 0;
    private int pvIndex = 0;
    private int clickIndex = 0;
    /**
     * key eventtype = "eventtype";
     */
    private static final String keyEventType = "eventtype";

    @Override
    public void log2SnoSys(String eventType, Map map) {
        // The caller's map is written to directly; a null map is replaced so the same fields can
        // still be added.
        if (map == null) {
            map = new HashMap();
        }
        // An empty argument yields to the map's own eventtype, e.g. ("", {eventtype: enter}) logs
        // enter, while a non-empty argument overwrites any value in the map.
        eventType = XesStringUtils.isEmpty(eventType) && map != null && map.containsKey("eventtype") ? (String) map.get(keyEventType) : eventType;
        map.put("eventtype", eventType);
        setCommonLogParam(map);
        // Runs after the common params, so keys already set by the caller or those params keep
        // their values and only absent ones become empty.
        checkFields(map, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_SYS, map, appid, false);
    }

    /**
     * 进出统计(在线课统计)
     *
     * @param eventType
     * @param map
     */
    @Override
    public void log2SnoPv(String eventType, Map map) {
        if (map == null) {
            map = new HashMap();
        }
        eventType = XesStringUtils.isEmpty(eventType) && map != null && map.containsKey("eventtype") ? (String) map.get(keyEventType) : eventType;
        map.put("eventtype", eventType);
        // Post-increment: the first PV record carries interIndex "0", the next "1".
        map.put("interIndex", pvIndex++ + "");
        setCommonLogParam(map);
        checkFields(map, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_PV, map, appid, false);
    }


    /**
     * 按钮点击(点击统计)
     *
     * @param eventType
     * @param map
     */
    @Override
    public void log2SnoClick(String eventType, Map map) {
        if (map == null) {
            map = new HashMap();
        }
        eventType = XesStringUtils.isEmpty(eventType) && map != null && map.containsKey("eventtype") ? (String) map.get(keyEventType) : eventType;
        map.put("eventtype", eventType);
        // Same numbering for clicks, counted apart from PV records.
        map.put("interIndex", clickIndex++ + "");
        setCommonLogParam(map);
        checkFields(map, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_CLICK, map, appid, false);
    }

    /**
     * 按钮点击统计
     *
     * @param eventType
     * @param object    例如学部名师
     * @param sno       模块名称
     * @param map
     */
    public void log2SnoClick(String eventType, String object, String sno, Map map) {
        // Stores object under logtype and sno under sno before delegating, so checkFields finds
        // them present and leaves them alone.
        if (map == null) {
            map = new HashMap();
        }
        if (map != null) {
            map.put("logtype", object);
            map.put("sno", sno);
        }
        log2SnoClick(eventType, map);
    }


    /**
     * 查看全部日志的
     *
     * @param eventType
     * @param buryMaps
     */
    @Override
    public void log2Kibana(String eventType, Map buryMaps) {
        // Unlike the Sno paths, this falls back to the map's eventId rather than eventtype, leaves
        // eventtype unset when neither is given, and skips checkFields.
        if (buryMaps == null) {
            buryMaps = new HashMap();
        }

        //防止eventId会有遗漏，针对不同事件写的不一样，为了搜索kibana日志不出问题，强化为一致
        if (XesStringUtils.isEmpty(eventType)) {
            if (buryMaps != null && buryMaps.containsKey("eventId")) {
                eventType = (String) buryMaps.get("eventId");
                buryMaps.put("eventtype", eventType);
            } else {
                eventType = "";
            }
        } else {
            buryMaps.put("eventtype", eventType);
        }
        setCommonLogParam(buryMaps);
        UnifyLog.simpleSysLog(eventType, buryMaps);
    }

    @Override
    public void log2Huatuo(String eventType, Map buryMaps) {
        if (buryMaps == null) {
            buryMaps = new HashMap();
        }
        // Same eventId fallback, ending with an empty event type; setHuatuoCommonLogParam then
        // writes eventtype only when it is non-empty.
        eventType = XesStringUtils.isEmpty(eventType) ? buryMaps != null && buryMaps.containsKey("eventId") ? (String) buryMaps.get("eventId") : "" : eventType;
        buryMaps.put("logindex", logIndex++ + "");
        setHuatuoCommonLogParam(eventType, buryMaps);
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventType, buryMaps);
    }

    @Override
    public void log2HuatuoException(String eventType, Map buryMaps, Throwable e) {
        if (buryMaps == null) {
            buryMaps = new HashMap();
        }

        if (XesStringUtils.isEmpty(eventType)) {
            if (buryMaps != null && buryMaps.containsKey("eventId")) {
                eventType = (String) buryMaps.get("eventId");
                buryMaps.put("eventtype", eventType);
            } else {
                eventType = "";
            }
        } else {
            buryMaps.put("eventtype", eventType);
        }
        // Shares logIndex with log2Huatuo, so debug and exception entries form one sequence.
        buryMaps.put("logindex", logIndex++ + "");
        setHuatuoCommonLogParam(eventType, buryMaps);
        UmsAgentManager.umsAgentException(RunningEnvironment.sAppContext, eventType, e);
    }

    @Override
    public void log2Debug(String eventType, Map buryMaps) {
        // Passes straight to XesLog without defaults or common fields, so a null map reaches
        // XesLog as null.
        XesLog.dt(eventType, buryMaps);
    }

    /**
     * Adds an empty string for each listed key the map lacks; existing values, including empty
     * ones, are kept.
     */
    private static void checkFields(Map<String, String> bury, String[] fields) {
        for (String field : fields) {
            if (!bury.containsKey(field)) {
                bury.put(field, "");
            }
        }
    }

    /**
     * Also stamps the enter time and app version, so nowlivetime counts from this call: called at
     * T, a log at T+5000 carries nowlivetime 5000.
     */
    public void setDataStorage(DataStorage dataStorage) {
        mDataStorage = dataStorage;
        setStaticCommonParam();
    }

    private void setStaticCommonParam() {
        enterTime = System.currentTimeMillis();
        mVersion = String.valueOf(AppUtils.getAppVersionCode(ContextManager.getContext()));
    }

    /**
     * 设置打印日志公共参数
     */
    private void setCommonLogParam(Map<String, String> params) {
        // Recomputed on every log: elapsed time since setDataStorage, current time, IP and RAM
        // figures; DataStorage fields are added only for the parts that are non-null.
        params.put("is_live", LiveRoomLog.isOnClass());
        params.put("enterTime", enterTime + "");
        params.put("nowlivetime", (System.currentTimeMillis() - enterTime) + "");
        params.put("device", "Android");
        params.put("version", mVersion);
        params.put("s_t", System.currentTimeMillis() + "");
        params.put("ip", IpAddressUtil.USER_IP + "");
        params.put("totalmemory", String.valueOf(DeviceUtils.getTotalRam(ContextManager.getContext())));
        params.put("memoryused", String.valueOf(MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemMb()));

        if (mDataStorage != null) {
            if (mDataStorage.getUserInfo() != null) {
                params.put("user_id", mDataStorage.getUserInfo().getId());
                params.put("user_name", mDataStorage.getUserInfo().getNickName());
                params.put("user_gender", String.valueOf(mDataStorage.getUserInfo().getSex()));
            }
            if (mDataStorage.getTeacherInfo() != null) {
                params.put("teacher_id", mDataStorage.getTeacherInfo().getId());
                params.put("teacher_name", mDataStorage.getTeacherInfo().getName());
            }
            if (mDataStorage.getPlanInfo() != null) {
                params.put("live_id", mDataStorage.getPlanInfo().getId());
                params.put("livetypeid", mDataStorage.getPlanInfo().getLiveTypeId());
            }
            if (mDataStorage.getCourseInfo() != null) {
                params.put("course_id", String.valueOf(mDataStorage.getCourseInfo().getId()));
                params.put("course_name", mDataStorage.getCourseInfo().getName());
            }
        }
    }

    /**
     * 配置华佗公共埋点字段,除KEY EVENT不一样，其他都可以重复~
     */
    private void setHuatuoCommonLogParam(String eventType, Map<String, String> params) {
        // Only eventtype, version, timestamp and liveid are added here, far fewer than
        // setCommonLogParam, and the key is liveid rather than live_id as on the Sno path.
        if (!XesStringUtils.isEmpty(eventType)) {
            params.put(keyEventType, eventType + "");
        }
        params.put("version", mVersion);
        params.put("s_t", System.currentTimeMillis() + "");
        if (mDataStorage != null) {
            if (mDataStorage.getPlanInfo() != null) {
                params.put("liveid", mDataStorage.getPlanInfo().getId());
            }
        }
    }

}
