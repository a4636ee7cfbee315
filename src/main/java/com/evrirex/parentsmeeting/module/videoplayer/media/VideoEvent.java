/*
 * Holds the identifiers of one video view (type, uid, rect, status) and reports its lifecycle as
 * debug analytics events under a single event id. onStart records the status and a start time.
 * onWindoInit and onStop send the time elapsed since that start along with the stored fields, and
 * onWindoInit also stores the windcode that onStop later reports. Values given to the setters
 * appear in every event sent after them.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;

public class VideoEvent {
    private String TAG = "VideoEvent";
    private String eventid = "video_event";
    private int type;
    private long uid;
    private int hashCode;
    private int status;
    private int windcode;
    private RectF rect;
    /**
     * elapsedRealtime at the last onStart, in milliseconds; it is 0 until then, so a report before
     * onStart shows the full time since boot.
     */
    private long starttime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void onStart(int status) {
        this.status = status;
        // The monotonic clock since boot is used, so the durations reported later are not affected
        // by wall-clock changes.
        starttime = SystemClock.elapsedRealtime();
        XesLog.dt(TAG, "onStart:uid=" + uid + ",status=" + status);
        HashMap<String, String> umsAgentDebugmap = new HashMap<>();
        umsAgentDebugmap.put("logtype", "start");
        umsAgentDebugmap.put("type", "" + type);
        umsAgentDebugmap.put("uid", "" + uid);
        // The rect is reported through its toString, and a null rect as the text null.
        umsAgentDebugmap.put("rect", "" + rect);
        umsAgentDebugmap.put("status", "" + status);
        // A negative status adds the current call stack, captured from an Exception that is never
        // thrown, so the report shows which caller started the view in that state.
        if (status < 0) {
            umsAgentDebugmap.put("stackTrace", "" + Log.getStackTraceString(new Exception()));
        }
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgentDebugmap);
    }

    public void onStop() {
        XesLog.dt(TAG, "onStop:uid=" + uid + ",status=" + status);
        HashMap<String, String> umsAgentDebugmap = new HashMap<>();
        umsAgentDebugmap.put("logtype", "stop");
        umsAgentDebugmap.put("type", "" + type);
        umsAgentDebugmap.put("uid", "" + uid);
        umsAgentDebugmap.put("rect", "" + rect);
        umsAgentDebugmap.put("status", "" + status);
        umsAgentDebugmap.put("windcode", "" + windcode);
        // Duration of this run in milliseconds, taken against the start time of the most recent
        // onStart.
        umsAgentDebugmap.put("time", "" + (SystemClock.elapsedRealtime() - starttime));
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgentDebugmap);
    }

    public void onPlaying(int code) {
        XesLog.dt(TAG, "onPlaying:code=" + code);
    }

    public void onWindoInit(int windcode, int format, String formatStr, int openError) {
        this.windcode = windcode;
        HashMap<String, String> umsAgentDebugmap = new HashMap<>();
        umsAgentDebugmap.put("logtype", "onWindoInit");
        umsAgentDebugmap.put("type", "" + type);
        umsAgentDebugmap.put("uid", "" + uid);
        umsAgentDebugmap.put("rect", "" + rect);
        umsAgentDebugmap.put("status", "" + status);
        umsAgentDebugmap.put("windcode", "" + windcode);
        // openError is sent in hex, for example 255 as 0xff; a negative value shows its two's
        // complement, such as -1 as 0xffffffff.
        umsAgentDebugmap.put("openerror", "0x" + Integer.toHexString(openError));
        umsAgentDebugmap.put("format", "" + format);
        umsAgentDebugmap.put("formatStr", "" + formatStr);
        umsAgentDebugmap.put("time", "" + (SystemClock.elapsedRealtime() - starttime));
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgentDebugmap);
    }
}
