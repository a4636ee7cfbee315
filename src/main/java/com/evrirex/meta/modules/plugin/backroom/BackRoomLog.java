/*
 * Sends back-button analytics under the SNCJ event id. Each method builds a StableLogHashMap named
 * for its step, tagged with stable 2 and its own sno, and passes it to the room logger as a click
 * or a page view. Failures are caught and printed, so logging never interrupts the exit flow.
 */
package com.evrirex.meta.modules.plugin.backroom;

import com.evrirex.meta.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.meta.modules.plugin.chat.entity.StableLogHashMap;

public class BackRoomLog {
    public static String EVENT_ID = "SNCJ";

    private final ILiveLogger mDLLogger;

    public BackRoomLog(ILiveLogger dLLogger) {
        mDLLogger = dLLogger;
    }

    /**
     * @description 点击退出按钮
     */
    public void exitLiveRoom() {
        try {
            StableLogHashMap map = new StableLogHashMap("exit");
            map.addStable("2").addSno("100.1");
            mDLLogger.log2SnoClick(EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 出现退出对话框
     */
    public void exitDialog() {
        try {
            StableLogHashMap map = new StableLogHashMap("exit_dialog");
            map.addStable("2").addSno("100.2");
            mDLLogger.log2SnoPv(EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param quit 是否退出
     * @description 用户确认是否退出
     */
    public void exitConfirm(boolean quit) {
        try {
            StableLogHashMap map = new StableLogHashMap("exit_confirm");
            map.addStable("2").addSno("100.3");
            // exit is "1" for confirm and "0" for cancel.
            map.put("exit", quit ? "1" : "0");
            mDLLogger.log2SnoClick(EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
