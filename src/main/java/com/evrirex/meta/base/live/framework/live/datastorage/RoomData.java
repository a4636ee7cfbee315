/*
 * Keeps room state shared across the live session: the server clock offset from the enter
 * response, the teacher and server IRC nicknames, and the current and previous mode.
 * updateWithEnter refreshes the clock and nicknames, and the time getters fall back to the device
 * clock or zero when no enter has been applied. getDisplaySize is a static helper that measures
 * the visible content area.
 */
package com.evrirex.meta.base.live.framework.live.datastorage;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;

/**
 * Description:存一些通用的数据
 */
public class RoomData {
    private String teacherIrcId;
    private String serverIrcId;
    private ServeTime serveTime;
    private String mode;
    private String oldMode = "";

    /**
     * The playback flag is not stored, and isPlayback returns false whatever was passed.
     */
    public RoomData(boolean playback){
    }

    public void init(Activity activity){
        Rect outRect = new Rect();
        View view = activity.findViewById(android.R.id.content);
        ((View)view.getParent()).getWindowVisibleDisplayFrame(outRect);

    }

    /**
     * 从windows获取界面大小
     */
    public static void getDisplaySize(Activity activity, Rect displayFrame){
        // Null arguments leave displayFrame untouched. The content view must have a View parent
        // for the cast below.
        if(displayFrame != null && activity != null){
            View view = activity.findViewById(android.R.id.content);
            ((View)view.getParent()).getWindowVisibleDisplayFrame(displayFrame);
            // Width comes from the visible frame, except above Android Q, where the content view's
            // width is used unless it is still 0. Height is the content view's height, or the
            // screen height if it is 0. For a frame of (0,24,1080,2340) with content width 0 and
            // height 2200, the result is (0,0,1080,2200).
            int right = displayFrame.right - displayFrame.left;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                right = view.getWidth();
                if(right == 0){
                    right =  displayFrame.right - displayFrame.left;
                }
            }
            int bottom = view.getHeight();
            if(bottom == 0){
                bottom = XesScreenUtils.getScreenHeight();
            }
            displayFrame.set(0, 0, right, bottom);
        }
    }

    public String getMode() {
        return mode;
    }

    /**
     * Setting the same value is ignored. oldMode is updated only when the new mode is non-empty:
     * null to "a" makes oldMode null, "a" to "b" makes it "a", and "b" to "" keeps it "a" while
     * mode becomes "".
     */
    public void setMode(String mode) {
        if (TextUtils.equals(this.mode, mode)) {
            return;
        }
        if (!TextUtils.isEmpty(mode)) {
            oldMode = this.mode;
        }
        this.mode = mode;
    }

    /**
     * A null enter keeps the previous time and nicknames. The nicknames are updated only when IRC
     * configs are present.
     */
    public void updateWithEnter(EnterEntity enter, long requestDuration) {
        if(enter == null){
            return;
        }
        serveTime = new ServeTime(enter.nowTime);
        serveTime.setRequestTimeOffset(requestDuration);
        if (enter.getIrcConfigs() != null) {
            setTeacherIrcId(enter.getIrcConfigs().getTeacherIrcNick());
            setServerIrcId(enter.getIrcConfigs().getServerIrcNick());
        }
    }

    public long getServeNowTime() {
        // Before any enter data exists, this is the device clock in whole seconds.
        long time = System.currentTimeMillis() / 1000;
        if (serveTime != null) {
            time = serveTime.getServeNowTime();
        }
        return time;
    }

    public long getTimeOffset() {
        // The offset is 0 until updateWithEnter has set a ServeTime.
        long offset = 0;
        if (serveTime != null) {
            offset = serveTime.getTimeOffset();
        }
        return offset;
    }

    public String getOldMode() {
        return oldMode;
    }

    public void setOldMode(String oldMode) {
        this.oldMode = oldMode;
    }

    public String getTeacherIrcId() {
        return teacherIrcId;
    }

    public String getServerIrcId() {
        return serverIrcId;
    }

    public void setTeacherIrcId(String teacherIrcId) {
        this.teacherIrcId = teacherIrcId;
    }

    public void setServerIrcId(String serverIrcId) {
        this.serverIrcId = serverIrcId;
    }

    public boolean isPlayback() {
        return false;
    }
}
