/*
 * Wraps an ILiveLogger with a tag and a set of persistent fields, so call sites can send Huatuo
 * debug, exception and stack-trace entries with one call. Fields added through the add methods
 * stay in mData for every later entry. Each send copies mData into a new map, so the logger's
 * additions do not flow back into mData.
 */
package com.evrirex.meta.base.live.framework.livelogger;

import android.util.Log;

import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Map;

public class DLLoggerToDebug {

    public static final String interactId = "interactId";
    public static final String pageId = "pageId";
    private Map<String, String> mData = new HashMap<>();
    private ILiveLogger mDLLogger;
    private String TAG;

    private DLLoggerToDebug() {
    }

    /**
     * Each constructor stores the tag both as the event type passed to the logger and as the tag
     * field of every entry.
     */
    public DLLoggerToDebug(ILiveLogger dlLogger, Class obj) {
        this.mDLLogger = dlLogger;
        TAG = obj.getSimpleName();
        mData.put("tag", TAG);
    }

    public DLLoggerToDebug(ILiveLogger dlLogger, Object obj) {
        this.mDLLogger = dlLogger;
        TAG = obj.getClass().getSimpleName();
        mData.put("tag", TAG);
    }


    public DLLoggerToDebug(ILiveLogger dlLogger, String tag) {
        this.mDLLogger = dlLogger;
        TAG = tag;
        mData.put("tag", tag);
    }

    public void addTag(String tag) {
        this.TAG = tag;
        mData.put("tag", tag);
    }

    public void addInteractId(String interactId) {
        mData.put(DLLoggerToDebug.interactId, interactId);
    }

    public void addPageId(String pageId) {
        mData.put(DLLoggerToDebug.pageId, pageId);
    }

    public void addCommon(String key, String value) {
        mData.put(key, value);
    }


    public void d(String msg) {
        // attachment is kept in mData and overwritten by the next d or e call.
        mData.put("attachment", msg);
        Map data = new HashMap();
        data.putAll(mData);
        mDLLogger.log2Huatuo(TAG, data);
    }

    public void e(String msg, Throwable e) {
        XesLog.e(TAG, msg, Log.getStackTraceString(e));
        mData.put("attachment", msg);
        Map data = new HashMap();
        data.putAll(mData);
        mDLLogger.log2HuatuoException(TAG, data, e);

    }

    public void d(String logType, String msg) {
        // logtype stays in mData, so later d(msg) and e calls also carry it until it is replaced.
        mData.put("logtype", logType);
        mData.put("attachment", msg);
        Map data = new HashMap();
        data.putAll(mData);
        mDLLogger.log2Huatuo(TAG, data);
    }

    /**
     * Builds its own map, so persistent fields from mData, including the tag field, are not sent.
     */
    public void logTrace(String object, String attachment) {
        String msg = "";
        HashMap data = new HashMap();
        data.put("logtype", object);
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        // Takes up to 30 frames, stopping one short of the end: 40 frames give 30 lines and 10
        // frames give 9; with 5 or fewer frames the fully formatted trace is used instead.
        if (stackTraceElements.length > 5) {
            int maxLine = Math.min(30, stackTraceElements.length - 1);
            for (int i = 0; i < maxLine; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                msg += stackTraceElement + "\n";
            }
        } else {
            msg = Log.getStackTraceString(new Exception());
        }
        data.put("message", msg + "");
        data.put("attachment", attachment);
        mDLLogger.log2Huatuo(TAG, data);
    }
}
