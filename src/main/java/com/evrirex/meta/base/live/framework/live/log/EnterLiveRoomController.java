/*
 * Tracks one live-room entry as a series of timed phase reports and a final summary report, all
 * sent through EnterLiveRoomLog by one shared controller from getInstance. The caller starts an
 * entry with addEnterLiveRoomLog, which resets state, then calls addEnterActivityLog, which reads
 * the entry time and turns on every later phase report only when that time is positive. Each phase
 * (enter, init module, IRC, player, courseware) stamps a start time and reports success or failure
 * at most once, with the milliseconds elapsed since its start. The init-module, IRC and player
 * results set three state codes; when all three succeed the summary goes out at once, when all
 * three have answered but not all succeeded it goes out after a 15 second delay, and onDestroy
 * makes a last attempt. The once flags can be carried across activity recreation through
 * onSaveDataState and onRestoreDataState.
 */
package com.evrirex.meta.base.live.framework.live.log;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.WeakHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveRoomData;

public class EnterLiveRoomController {

    private static final String TAG = "enter_liveroom_controller";

    public static String LIVE_TYPE_RTMP = "rtmp";
    public static String LIVE_TYPE_RTC = "rtc";

    /**
     * Plan id sent with every phase report; set from LiveRoomData in addEnterActivityLog,
     * overwritten by addEnterSuccessLog and reset to an empty string by init.
     */
    private String mPlanId;

    /**
     * Handler that runs the delayed summary; onDestroy clears its queue so a pending summary does
     * not fire after exit.
     */
    private WeakHandler mLogHandler = new WeakHandler(null);
    /**
     * Entry time taken from LiveRoomData; the activity and summary costs are measured from it, and
     * its value is what stops the summary being sent twice for the same entry.
     */
    private long mEnterTime;
    /**
     * Start stamps for the enter, init-module, IRC and player phases; each is set only by its
     * phase's start method and read by that phase's finish and fail methods.
     */
    private long mEnterStartTime;
    private long mInitModuleStartTime;
    private long mIrcStartTime;
    private long mPlayStartTime;
    /**
     * Static, so it belongs to the class rather than the instance; in this file only the
     * courseware methods read and write it.
     */
    private static long mCoursewareStartTime;
    private Activity mContext;
    // --------日志--------
    private boolean isAddLiveLog;
    /**
     * isAddLiveLog above gates every phase and summary report and is set only when a positive
     * entry time arrives; this flag makes addEnterActivityLog act once per entry, even when its
     * data is null.
     */
    private boolean isAddStartLiveLog;
    /**
     * Each of these once flags marks one phase report as already sent, so repeated callbacks for
     * the same phase report nothing more until init clears them.
     */
    private boolean isAddEnterStartLog;
    private boolean isAddEnterFinishLog;
    private boolean isAddInitModuleStartLog;
    private boolean isAddInitModuleFinishLog;
    private boolean isAddInitModuleFailLog;
    private boolean isAddIRCStartLog;
    private boolean isAddIRCFinishLog;
    private boolean isAddIRCFailLog;
    private boolean isAddPlayStartLog;
    private boolean isAddPlayFinishLog;
    private boolean isAddPlayFailLog;
    private boolean isAddSuccessLog;
    /**
     * Set once a delayed summary is queued, so at most one is queued per entry.
     */
    private boolean isDelayAddLog;
    private boolean isCoursewareStartLog;
    private boolean isCoursewareFinishLog;
    /**
     * Delay in milliseconds (15 seconds) before the summary is sent when all three phases have
     * answered but not all succeeded.
     */
    private final long DELAY_TIME = 15000;
    // -1 未初始化，2 成功，0 失败
    private int mInitModuleState = -1;// 初始化模块状态
    // -1 未初始化，4 成功，0 失败
    private int mIRCState = -1;// IRC连接状态
    // -1 未初始化，1 成功，0 失败
    private int mPlayState = -1;// 播放状态
    /**
     * Play type passed in by the player callbacks; sent in the summary and reset to "unknow" by
     * init.
     */
    private String mLivePlayType;

    public static EnterLiveRoomController instance;

    /**
     * Double-checked lazy creation under the class lock; every caller shares this one controller
     * and all of its state.
     */
    public static final EnterLiveRoomController getInstance() {
        if (instance == null) {
            synchronized (EnterLiveRoomController.class) {
                if (instance == null) {
                    instance = new EnterLiveRoomController();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the per-entry flags and states. Start timestamps keep their values.
     */
    public void init() {
        XesLog.dt(TAG, "init()");
        mPlanId = "";
        isDelayAddLog = false;
        mInitModuleState = -1;
        mIRCState = -1;
        mPlayState = -1;
        mLivePlayType = "unknow";
        // Clearing isAddLiveLog disables every phase report until addEnterActivityLog sees a
        // positive entry time again.
        isAddLiveLog = false;
        isAddStartLiveLog = false;
        isAddEnterStartLog = false;
        isAddEnterFinishLog = false;
        isAddInitModuleStartLog = false;
        isAddInitModuleFinishLog = false;
        isAddInitModuleFailLog = false;
        isAddIRCStartLog = false;
        isAddIRCFinishLog = false;
        isAddIRCFailLog = false;
        isAddPlayStartLog = false;
        isAddPlayFinishLog = false;
        isAddPlayFailLog = false;
        isCoursewareStartLog = false;
        isCoursewareFinishLog = false;
        isAddSuccessLog = false;
    }

    /**
     * Writes the fifteen once flags under their own field names; isAddLiveLog, isDelayAddLog, the
     * three state codes, the plan id and the timestamps are not written.
     */
    public void onSaveDataState(Bundle outState) {
        if (outState == null)
            return;
        try {
            outState.putBoolean("isAddStartLiveLog", isAddStartLiveLog);
            outState.putBoolean("isAddEnterStartLog", isAddEnterStartLog);
            outState.putBoolean("isAddEnterFinishLog", isAddEnterFinishLog);
            outState.putBoolean("isAddInitModuleStartLog", isAddInitModuleStartLog);
            outState.putBoolean("isAddInitModuleFinishLog", isAddInitModuleFinishLog);
            outState.putBoolean("isAddInitModuleFailLog", isAddInitModuleFailLog);
            outState.putBoolean("isAddIRCStartLog", isAddIRCStartLog);
            outState.putBoolean("isAddIRCFinishLog", isAddIRCFinishLog);
            outState.putBoolean("isAddIRCFailLog", isAddIRCFailLog);
            outState.putBoolean("isAddPlayStartLog", isAddPlayStartLog);
            outState.putBoolean("isAddPlayFinishLog", isAddPlayFinishLog);
            outState.putBoolean("isAddPlayFailLog", isAddPlayFailLog);
            outState.putBoolean("isCoursewareStartLog", isCoursewareStartLog);
            outState.putBoolean("isCoursewareFinishLog", isCoursewareFinishLog);
            outState.putBoolean("isAddSuccessLog", isAddSuccessLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the flags written by onSaveDataState; a key missing from the bundle reads as
     * false, the Bundle default.
     */
    public void onRestoreDataState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        try {
            isAddStartLiveLog = savedInstanceState.getBoolean("isAddStartLiveLog");
            isAddEnterStartLog = savedInstanceState.getBoolean("isAddEnterStartLog");
            isAddEnterFinishLog = savedInstanceState.getBoolean("isAddEnterFinishLog");
            isAddInitModuleStartLog = savedInstanceState.getBoolean("isAddInitModuleStartLog");
            isAddInitModuleFinishLog = savedInstanceState.getBoolean("isAddInitModuleFinishLog");
            isAddInitModuleFailLog = savedInstanceState.getBoolean("isAddInitModuleFailLog");
            isAddIRCStartLog = savedInstanceState.getBoolean("isAddIRCStartLog");
            isAddIRCFinishLog = savedInstanceState.getBoolean("isAddIRCFinishLog");
            isAddIRCFailLog = savedInstanceState.getBoolean("isAddIRCFailLog");
            isAddPlayStartLog = savedInstanceState.getBoolean("isAddPlayStartLog");
            isAddPlayFinishLog = savedInstanceState.getBoolean("isAddPlayFinishLog");
            isAddPlayFailLog = savedInstanceState.getBoolean("isAddPlayFailLog");
            isCoursewareStartLog = savedInstanceState.getBoolean("isCoursewareStartLog");
            isCoursewareFinishLog = savedInstanceState.getBoolean("isCoursewareFinishLog");
            isAddSuccessLog = savedInstanceState.getBoolean("isAddSuccessLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析intent数据，上报进入日志
     *
     * @param context
     * @param planId
     * @param mode
     */
    public void addEnterLiveRoomLog(Activity context, String planId, int mode) {
        // init runs first so each call begins a fresh entry with all flags cleared and every state
        // code at -1.
        init();
        XesLog.dt(TAG, "addEnterLiveRoomLog()");
        EnterLiveRoomLog.addEnterLiveRoomLog(context, planId, mode);
    }

    /**
     * 解析intent数据，上报进入日志
     *
     * @param context
     * @param planId
     * @param mode
     * @param startTime
     */
    public void addIntentLog(Activity context, String planId, int mode, long startTime) {
        XesLog.dt(TAG, "addIntentLog()");
        EnterLiveRoomLog.addIntentLog(context, planId, mode, startTime);
    }

    /**
     * 解析intent数据，上报进入日志
     *
     * @param liveRoomData
     */
    public void addEnterActivityLog(Activity context, LiveRoomData liveRoomData, boolean isDownload) {
        // Context kept for the summary report, which takes no context parameter of its own;
        // onDestroy clears it.
        mContext = context;
        XesLog.dt(TAG, "addEnterActivityLog isAddStartLiveLog=" + isAddStartLiveLog);
        if (isAddStartLiveLog) {// 只上报开始一次
            return;
        }
        // Marked before the null check, so a null LiveRoomData still uses up this call and leaves
        // reporting disabled.
        isAddStartLiveLog = true;
        if (liveRoomData == null) {
            return;
        }
        mEnterTime = liveRoomData.getEnterTime();
        mPlanId = liveRoomData.getPlanId();
        XesLog.dt(TAG, "enterTime=" + mEnterTime);
        XesLog.dt(TAG, "planId=" + mPlanId);
        XesLog.dt(TAG, "isDownload=" + isDownload);
        // Only a positive entry time turns reporting on. For example, entry time 10000 and current
        // time 12500 give a cost of 2500 ms.
        if (mEnterTime > 0) {// 是否有enterTime数据
            isAddLiveLog = true;
            long costTime = System.currentTimeMillis() - mEnterTime;
            EnterLiveRoomLog.addEnterActivityLog(context, mPlanId, 0, costTime, isDownload);
        }
    }

    /**
     * 开始进入直播间
     *
     * @param context
     */
    public void addEnterStartLog(Activity context) {
        XesLog.dt(TAG, "addEnterStartLog isAddEnterStartLog=" + isAddEnterStartLog);
        // Every phase method returns here until addEnterActivityLog has enabled reporting, so no
        // once flag or start stamp changes before then.
        if (!isAddLiveLog) {
            return;
        }
        if (isAddEnterStartLog) {// StartLog只上报一次
            return;
        }
        isAddEnterStartLog = true;
        // Stamp read by both the enter success and the enter fail report.
        mEnterStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addPlanEnterStartLog(context, mPlanId, 0);
    }

    /**
     * 进入直播间成功
     *
     * @param context
     */
    public void addEnterSuccessLog(Activity context, String planId, int liveType) {
        // The plan id is replaced before the gate, so it changes even when nothing is reported.
        mPlanId = planId;
        XesLog.dt(TAG, "addEnterSuccessLog isAddEnterFinishLog=" + isAddEnterFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        // Success and failure share one flag, so whichever of addEnterSuccessLog and
        // addEnterFailLog runs first is the only enter result reported.
        if (isAddEnterFinishLog) {// FinishLog只上报一次
            return;
        }
        isAddEnterFinishLog = true;
        long costTime = System.currentTimeMillis() - mEnterStartTime;
        EnterLiveRoomLog.addPlanEnterSuccessLog(context, mPlanId, 0, costTime);
    }

    /**
     * 进入直播间失败
     *
     * @param code
     * @param msg
     */
    public void addEnterFailLog(Activity context, int code, String msg) {
        XesLog.dt(TAG, "addEnterFailLog isAddEnterFinishLog=" + isAddEnterFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddEnterFinishLog) {// FinishLog只上报一次
            return;
        }
        isAddEnterFinishLog = true;
        long costTime = System.currentTimeMillis() - mEnterStartTime;
        EnterLiveRoomLog.addPlanEnterFailLog(context, mPlanId, 0, costTime, code, msg);
    }

    /**
     * 开始初始化模块
     *
     * @param context
     */
    public void addInitModuleStartLog(Activity context) {
        XesLog.dt(TAG, "addInitModuleStartLog isAddInitModuleStartLog=" + isAddInitModuleStartLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddInitModuleStartLog) {// StartLog只上报一次
            return;
        }
        isAddInitModuleStartLog = true;
        mInitModuleStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addInitModuleStartLog(context, mPlanId, 0);
    }

    /**
     * 初始化模块成功
     *
     * @param context
     */
    public void addInitModuleSuccessLog(Activity context) {
        XesLog.dt(TAG, "addInitModuleSuccessLog isAddInitModuleFinishLog=" + isAddInitModuleFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddInitModuleFinishLog) {// FinishLog只上报一次
            return;
        }
        isAddInitModuleFinishLog = true;
        // 2 is the init-module success code; with play at 1 and IRC at 4 the codes sum to 7 in
        // getExValue.
        mInitModuleState = 2;
        long costTime = System.currentTimeMillis() - mInitModuleStartTime;
        EnterLiveRoomLog.addInitModuleSuccessLog(context, mPlanId, 0, costTime);
        // If all three phases succeeded, the summary is sent now. Otherwise it is queued for
        // DELAY_TIME if every phase has reported some result; if a phase is still pending nothing
        // is sent, and a later callback repeats this check.
        if (checkLiveSuccess()) {
            addLiveSuccessAllLog(0);
        } else {
            if (checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }

    /**
     * 初始化模块失败
     *
     * @param code
     * @param msg
     */
    public void addInitModuleFailLog(Activity context, int code, String msg) {
        XesLog.dt(TAG, "addInitModuleFailLog isAddInitModuleFailLog=" + isAddInitModuleFailLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddInitModuleFailLog) {// FailLog只上报一次
            return;
        }
        // The fail flag is separate from the success flag, so each outcome is reported at most
        // once on its own.
        isAddInitModuleFailLog = true;
        mInitModuleState = 0;
        long costTime = System.currentTimeMillis() - mInitModuleStartTime;
        EnterLiveRoomLog.addInitModuleFailLog(context, mPlanId, 0, costTime, code, msg);
        // A failure never sends the summary at once; it can only queue the delayed one, and only
        // once all three phases have answered.
        if (checkStateCallback()) {
            delayAddLiveSuccessLog();
        }
    }

    /**
     * 开始连接IRC
     */
    public void addIrcConnectStartLog() {
        XesLog.dt(TAG, "addIrcConnectStartLog isAddIRCStartLog=" + isAddIRCStartLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddIRCStartLog) {// IRC开始日志只上报一次
            return;
        }
        isAddIRCStartLog = true;
        mIrcStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addIrcConnectStartLog();
    }

    /**
     * 新的IRC状态日志
     *
     * @param code
     */
    public void addIrcConnectChangeLog(ILiveRoomProvider iLiveRoomProvider, int code, String state) {
        XesLog.dt(TAG, "addIrcConnectChangeLog isAddIRCFinishLog=" + isAddIRCFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        // Cost is measured from the IRC start stamp before the state is examined and is used by
        // both the success and the failure branch.
        long costTime = System.currentTimeMillis() - mIrcStartTime;
        // Only the exact state "connected" counts as success and "connecting" is ignored; any
        // other state is a failure and is passed on with the code as the failure message.
        if (state.equals("connected")) {// IRC连接成功
            if (isAddIRCFinishLog) {// IRC成功日志只上报一次
                return;
            }
            isAddIRCFinishLog = true;
            mIRCState = 4;
            EnterLiveRoomLog.addIrcConnectSuccessLog(iLiveRoomProvider, mPlanId, 0, costTime);
            if (checkLiveSuccess()) {
                addLiveSuccessAllLog(0);
            } else {
                if (checkStateCallback()) {
                    delayAddLiveSuccessLog();
                }
            }
        } else if (state.equals("connecting")) {
            // 正在连接，不处理
        } else {// IRC连接失败
            if (isAddIRCFailLog) {// IRC失败日志只上报一次
                return;
            }
            isAddIRCFailLog = true;
            mIRCState = 0;
            EnterLiveRoomLog.addIrcConnectFailLog(iLiveRoomProvider, mPlanId, 0, costTime, code, state);
            if (checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }

    /**
     * 开始播放
     */
    public void addPlayerStartLog(String liveType) {
        // The type is recorded before the gate, so the summary uses the latest value even from
        // calls made while reporting is off.
        mLivePlayType = liveType;
        XesLog.dt(TAG, "addPlayerStartLog isAddPlayStartLog=" + isAddPlayStartLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddPlayStartLog) {// isAddPlayStartLog开始日志只上报一次
            return;
        }
        isAddPlayStartLog = true;
        mPlayStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addPlayerStartLog();
    }

    /**
     * 播放成功
     */
    public void addPlayerSuccessLog(ILiveRoomProvider iLiveRoomProvider, String playType) {
        // Overwrites the type stored by addPlayerStartLog with the type given on success.
        mLivePlayType = playType;
        XesLog.dt(TAG, "addPlayerSuccessLog isAddPlayFinishLog=" + isAddPlayFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddPlayFinishLog) {// 播放成功日志只上报一次
            return;
        }
        isAddPlayFinishLog = true;
        mPlayState = 1;
        long costTime = System.currentTimeMillis() - mPlayStartTime;
        EnterLiveRoomLog.addPlayerSuccessLog(iLiveRoomProvider, playType, mPlanId, 0, costTime);
        if (checkLiveSuccess()) {
            addLiveSuccessAllLog(0);
        } else {
            if (checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }

    /**
     * 播放失败
     *
     * @param errorCode
     * @param errorInfo
     */
    public void addPlayerFailLog(ILiveRoomProvider iLiveRoomProvider, String playType, int errorCode, String errorInfo) {
        XesLog.dt(TAG, "addPlayerFailLog isAddPlayFailLog=" + isAddPlayFailLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isAddPlayFailLog) {// 播放失败日志只上报一次
            return;
        }
        isAddPlayFailLog = true;
        // 0 marks playback failure; like the other failures it adds nothing to the sum in
        // getExValue.
        mPlayState = 0;
        long costTime = System.currentTimeMillis() - mPlayStartTime;
        EnterLiveRoomLog.addPlayerFailLog(iLiveRoomProvider, playType, mPlanId, 0, costTime, errorCode, errorInfo);
        if (checkStateCallback()) {
            delayAddLiveSuccessLog();
        }
    }

    /**
     * 上报汇总日志
     */
    private void addLiveSuccessAllLog(int isuserback) {
        // isuserback is 0 from the phase callbacks and the delayed task and 1 from onDestroy; the
        // guards below keep the summary to one send per entry.
        if (!isAddLiveLog) {
            return;
        }
        if (isAddSuccessLog) {// 上报一次即可
            return;
        }
        // Marked before the entry time is checked, so with no positive entry time the summary is
        // skipped for the rest of this entry.
        isAddSuccessLog = true;
        XesLog.dt(TAG, "addLiveSuccessAllLog isuserback=" + isuserback);
        if (mEnterTime > 0) {
            try {
                // 同一个enterTime只上报一次
                long lastReportedEnterTime = ShareDataManager.getInstance().getLong("addLiveSuccessAllLog", 0, ShareDataManager.SHAREDATA_USER);
                // The last reported time is kept in ShareDataManager rather than a field, so this
                // compares against whatever any earlier summary stored there, not just this
                // instance.
                if (lastReportedEnterTime == mEnterTime) {
                    return;
                }
                // Stored before the report is built, so if building or sending throws, this entry
                // time still counts as reported.
                ShareDataManager.getInstance().put("addLiveSuccessAllLog", mEnterTime, ShareDataManager.SHAREDATA_USER);
                String exValue = getExValue();
                String playCallbackValue = getPlayCallbackValue();
                String initModuleCallbackValue = getInitModuleCallbackValue();
                String ircCallbackValue = getIRCCallbackValue();
                String liveType = mLivePlayType;
                // Total cost runs from the entry time. For example, entry at 10000 and summary at
                // 40000 give 30000 ms.
                long costTime = System.currentTimeMillis() - mEnterTime;
                EnterLiveRoomLog.enterLiveRoomAllSuccess(mContext, exValue, liveType, ircCallbackValue, initModuleCallbackValue, playCallbackValue, isuserback, mPlanId, 0, costTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 延迟上报日志
     */
    private void delayAddLiveSuccessLog() {
        // Only the first call queues a task; later calls in the same entry return here.
        if (isDelayAddLog) {
            return;
        }
        isDelayAddLog = true;
        // The task calls addLiveSuccessAllLog, which does nothing if the summary was already sent
        // in the meantime.
        mLogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addLiveSuccessAllLog(0);
            }
        }, DELAY_TIME);
    }

    private boolean checkLiveSuccess() {
        // Success codes are 1, 2 and 4 for play, init module and IRC; any -1 or 0 makes this
        // false.
        return (mPlayState == 1 && mInitModuleState == 2 && mIRCState == 4);
    }

    private boolean checkStateCallback() {
        // Once the summary is sent, nothing more is queued.
        if (isAddSuccessLog) {
            return false;
        }
        // A phase counts as answered once either its success or its failure report was sent.
        boolean isPlayCallbakc = (isAddPlayFinishLog || isAddPlayFailLog);
        boolean isIRCCallbakc = (isAddIRCFinishLog || isAddIRCFailLog);
        boolean isInitMouleCallbakc = (isAddInitModuleFinishLog || isAddInitModuleFailLog);
        return isPlayCallbakc && isIRCCallbakc && isInitMouleCallbakc;
    }

    private String getExValue() {
        // Sums the state codes and skips -1. The codes 1, 2 and 4 are distinct bits, so the sum
        // shows which phases succeeded: all three give 7, and failed play with the other two good
        // gives 6. A failure (0) and no callback (-1) both add 0, so the callback values are what
        // tell those apart.
        int allStat = 0;
        if (mPlayState != -1) {
            allStat += mPlayState;
        }
        if (mInitModuleState != -1) {
            allStat += mInitModuleState;
        }
        if (mIRCState != -1) {
            allStat += mIRCState;
        }
        return String.valueOf(allStat);
    }

    private String getPlayCallbackValue() {
        //播放状态。‘0’：失败；'1'：成功；‘2’：没有回调
        String playCallbackValue = "2";
        if (mPlayState == 0) {// 失败
            playCallbackValue = "0";
        } else if (mPlayState == 1) {// 成功
            playCallbackValue = "1";
        }
        return playCallbackValue;
    }

    private String getInitModuleCallbackValue() {
        //初始化模块回调状态。‘0’：失败；'1'：成功；‘2’：没有回调
        String initModuleCallbackValue = "2";
        if (mInitModuleState == 0) {// 失败
            initModuleCallbackValue = "0";
        } else if (mInitModuleState == 2) {// 成功
            initModuleCallbackValue = "1";
        }
        return initModuleCallbackValue;
    }

    private String getIRCCallbackValue() {
        //IRC回调状态。‘0’：失败；'1'：成功；‘2’：没有回调
        String ircCallbackValue = "2";
        if (mIRCState == 0) {// 失败
            ircCallbackValue = "0";
        } else if (mIRCState == 4) {// 成功
            ircCallbackValue = "1";
        }
        return ircCallbackValue;
    }

    public void addCoursewareStartLog(Activity activity) {
        XesLog.dt(TAG, "addCoursewareStartLog isCoursewareStartLog=" + isCoursewareStartLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isCoursewareStartLog) {
            return;
        }
        isCoursewareStartLog = true;
        // Written to the static field, so this stamp is held at class level.
        mCoursewareStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addCoursewareDownloadStartLog(activity, mPlanId);
    }

    public void addCoursewareFinishLog(Activity activity) {
        XesLog.dt(TAG, "addCoursewareFinishLog isCoursewareFinishLog=" + isCoursewareFinishLog);
        if (!isAddLiveLog) {
            return;
        }
        if (isCoursewareFinishLog) {
            return;
        }
        isCoursewareFinishLog = true;
        // Cost runs from the courseware start stamp; the finish is reported at most once, whether
        // or not a start was reported.
        long costTime = System.currentTimeMillis() - mCoursewareStartTime;
        EnterLiveRoomLog.addCoursewareDownloadFinishLog(activity, mPlanId, costTime);
    }

    public void onDestroy() {
        // Removing all callbacks cancels a queued delayed summary before the final attempt below.
        if (mLogHandler != null) {
            mLogHandler.removeCallbacksAndMessages(null);
        }
        // 退出时上报汇总日志，isuserback=1
        addLiveSuccessAllLog(1);
        // Cleared only after the summary call, which reads mContext to send its report.
        mContext = null;
    }
}
