/*
 * Builds one analytics row per step of entering a live room (enter, intent, start, plan enter,
 * module init, irc, player, a summary row and courseware download) and sends every row under the
 * same event id. Most methods start from getDefaultPatrams, which stamps logtype, sno, isplayback
 * "0" and the send time s_t, then add liveid, ex, user_time and step-specific keys. Rows that take
 * an Activity go through UmsAgentManager.systemLog, and irc and player rows go through the
 * provider's DL logger. Every sending method catches any Exception and prints it, so a logging
 * failure never reaches the caller. All methods are static, and the only shared state is the two
 * constants.
 */
package com.evrirex.meta.base.live.framework.live.log;

import android.app.Activity;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;

import java.util.HashMap;

/**
 * Stateless helper; each public method sends at most one row, and the caller picks the method that
 * matches the step and its outcome.
 */
public class EnterLiveRoomLog
{

    /**
     * Tag for the local XesLog debug lines only; it never appears inside a row.
     */
    private static final String TAG = "enter_liveroom";
    /**
     * Event id shared by every row, so a back end can only tell steps apart by the logtype and sno
     * values inside the map.
     */
    private static final String EVENT_ID = "enter_liveroom";

    /**
     * Reports the enterLive step with ex fixed at "1" and user_time fixed at "0", so this row
     * carries no duration.
     */
    public static void addEnterLiveRoomLog(Activity activity, String liveId, int livePatternInt)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("enterLive", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", "0");
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "enterLive >> ");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * currentTime goes into user_time unchanged, so the row holds whatever value the caller
     * measured, and nothing here computes or checks it.
     */
    public static void addIntentLog(Activity activity, String liveId, int livePatternInt, long currentTime)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("intent_live", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", String.valueOf(currentTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "intent_live >> userTime : " + currentTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void addEnterActivityLog(Activity activity, String liveId, int livePatternInt, long costTime, boolean isRejoin)
    {
        try
        {
            // isRejoin picks the sno: a rejoin writes "100.2" and a first entry writes "100.1".
            // Apart from that, the two rows carry the same keys.
            HashMap<String, String> mPrarams = getDefaultPatrams("start_live", isRejoin ? "100.2" : "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", String.valueOf(costTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "start_live >> userTime : " + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The start row for plan_enter uses sno "100.0" and user_time "0". The matching success and
     * fail rows both use "100.1".
     */
    public static void addPlanEnterStartLog(Activity activity, String liveId, int livePatternInt)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("plan_enter", "100.0");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", "0");
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "plan_enter start >> ");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Success and fail rows share logtype and sno, and they are told apart only by ex ("1" here),
     * code "0" and msg "success".
     */
    public static void addPlanEnterSuccessLog(Activity activity, String liveId, int livePatternInt, long costTime)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("plan_enter", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("code", "0");
            mPrarams.put("msg", "success");
            mPrarams.put("user_time", String.valueOf(costTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "plan_enter success >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Failure counterpart to the success row: ex is "0", and code and msg carry the caller's
     * error. For example, errorCode -3 is written as "-3".
     */
    public static void addPlanEnterFailLog(Activity activity, String liveId, int livePatternInt, long costTime, int errorCode, String errorMsg)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("plan_enter", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "0");
            mPrarams.put("code", String.valueOf(errorCode));
            // HashMap accepts a null value, so a null errorMsg is stored as a null msg rather than
            // failing here.
            mPrarams.put("msg", errorMsg);
            mPrarams.put("user_time", String.valueOf(costTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "plan_enter fail >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Module-init start row. Like plan_enter, it uses "100.0", and its success and fail rows use
     * "100.1".
     */
    public static void addInitModuleStartLog(Activity activity, String liveId, int livePatternInt)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("initModule", "100.0");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", "0");
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "initModule start >> ");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void addInitModuleSuccessLog(Activity activity, String liveId, int livePatternInt, long costTime)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("initModule", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", String.valueOf(costTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "initModule success >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void addInitModuleFailLog(Activity activity, String liveId, int livePatternInt, long costTime, int errorCode, String errorMsg)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("initModule", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "0");
            // errorCode + "" gives the same text as String.valueOf(errorCode) in the plan_enter
            // row.
            mPrarams.put("code", errorCode + "");
            mPrarams.put("msg", errorMsg);
            mPrarams.put("user_time", String.valueOf(costTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "initModule fail >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends no row, only a local debug line, so irc is reported only by its success or fail row.
     */
    public static void addIrcConnectStartLog()
    {
        XesLog.dt(TAG, "irc start >> ");
    }

    /**
     * Unlike the Activity-based methods, this one routes the row through the provider's DL logger.
     */
    public static void addIrcConnectSuccessLog(ILiveRoomProvider iLiveRoomProvider, String liveId, int livePatternInt, long costTime)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("irc", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "1");
            mPrarams.put("code", "0");
            mPrarams.put("msg", "success");
            mPrarams.put("user_time", String.valueOf(costTime));
            // If iLiveRoomProvider or its logger is null, the NullPointerException is caught below
            // and this row is simply not sent.
            iLiveRoomProvider.getDLLogger().log2SnoSys(EVENT_ID, mPrarams);
            XesLog.dt(TAG, "irc success >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void addIrcConnectFailLog(ILiveRoomProvider iLiveRoomProvider, String liveId, int livePatternInt, long costTime, int errorCode, String errorMsg)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("irc", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("ex", "0");
            mPrarams.put("code", errorCode + "");
            mPrarams.put("msg", errorMsg);
            mPrarams.put("user_time", String.valueOf(costTime));
            iLiveRoomProvider.getDLLogger().log2SnoSys(EVENT_ID, mPrarams);
            XesLog.dt(TAG, "irc fail >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Like the irc start method, this only writes a local debug line.
     */
    public static void addPlayerStartLog()
    {
        XesLog.dt(TAG, "player start >> ");
    }

    /**
     * Player rows add playtype, which is the caller's string stored as given.
     */
    public static void addPlayerSuccessLog(ILiveRoomProvider iLiveRoomProvider, String playTypeStr, String liveId, int livePatternInt, long costTime)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("player", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("playtype", playTypeStr);
            mPrarams.put("code", "0");
            mPrarams.put("msg", "success");
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", String.valueOf(costTime));
            iLiveRoomProvider.getDLLogger().log2SnoSys(EVENT_ID, mPrarams);
            XesLog.dt(TAG, "player success >> user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void addPlayerFailLog(ILiveRoomProvider iLiveRoomProvider, String playTypeStr, String liveId, int livePatternInt, long costTime, int errorCode, String errorMsg)
    {
        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("player", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("playtype", playTypeStr);

            mPrarams.put("code", errorCode + "");
            mPrarams.put("msg", errorMsg);
            mPrarams.put("ex", "0");
            mPrarams.put("user_time", String.valueOf(costTime));
            iLiveRoomProvider.getDLLogger().log2SnoSys(EVENT_ID, mPrarams);
            XesLog.dt(TAG, "player fail >> user_time=" + costTime);
            // Only the player failure row also logs its code and msg locally.
            XesLog.dt(TAG, "player fail >> code=" + errorCode + " ; msg=" + errorMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This is the summary row. It carries each stage's result string as passed in and the caller's
     * own ex value, and it writes isUserBack under "isuserback".
     */
    public static void enterLiveRoomAllSuccess(Activity activity, String ex, String playTypeStr, String ircResult, String initModuleResult, String playerReult, int isUserBack, String liveId, int livePatternInt, long costTime)
    {


        try
        {
            HashMap<String, String> mPrarams = getDefaultPatrams("playSuccessAll", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("livepattern", String.valueOf(livePatternInt));
            mPrarams.put("playtype", playTypeStr);

            mPrarams.put("irc", ircResult);
            mPrarams.put("initModule", initModuleResult);
            mPrarams.put("player", playerReult);
            mPrarams.put("isuserback", String.valueOf(isUserBack));
            // ex comes from the caller instead of being fixed, so this summary row can carry any
            // outcome string the caller chooses.
            mPrarams.put("ex", ex);
            // costTime + "" writes the plain decimal; for example, 1520 becomes "1520".
            mPrarams.put("user_time", costTime + "");
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "playSuccessAll ex=" + ex + ";user_time=" + costTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    public static void addCoursewareDownloadStartLog(Activity activity, String liveId)
    {
        try
        {
            // Builds the map inline instead of calling getDefaultPatrams, but sets the same four
            // default keys. It also fixes livepattern at "13" whatever room is shown.
            HashMap<String, String> mPrarams = new HashMap<>();
            mPrarams.put("logtype", "courseware_download");
            mPrarams.put("sno", "100.0");
            mPrarams.put("liveid", liveId);
            mPrarams.put("isplayback", "0");
            mPrarams.put("s_t", System.currentTimeMillis() + "");
            mPrarams.put("livepattern", "13");
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", "0");
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "courseware_download start");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finish row: sno is "100.1", and userTime is passed through as the duration. The start row
     * always sends "0".
     */
    public static void addCoursewareDownloadFinishLog(Activity activity, String liveId, long userTime)
    {
        try
        {
            HashMap<String, String> mPrarams = new HashMap<>();
            mPrarams.put("logtype", "courseware_download");
            mPrarams.put("sno", "100.1");
            mPrarams.put("liveid", liveId);
            mPrarams.put("isplayback", "0");
            mPrarams.put("s_t", System.currentTimeMillis() + "");
            mPrarams.put("livepattern", "13");
            mPrarams.put("ex", "1");
            mPrarams.put("user_time", String.valueOf(userTime));
            UmsAgentManager.systemLog(activity, EVENT_ID, mPrarams);
            XesLog.dt(TAG, "courseware_download finish");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new map on each call, so rows never share entries. Callers can override any
     * default with put, because put replaces the value. s_t is the current epoch milliseconds,
     * taken when the row is built rather than when the step began.
     */
    private static HashMap<String, String> getDefaultPatrams(String logType, String sno)
    {
        HashMap<String, String> mPrarams = new HashMap<>();
        mPrarams.put("logtype", logType);
        mPrarams.put("sno", sno);
        mPrarams.put("isplayback", "0");
        mPrarams.put("s_t", System.currentTimeMillis() + "");
        return mPrarams;
    }


}
