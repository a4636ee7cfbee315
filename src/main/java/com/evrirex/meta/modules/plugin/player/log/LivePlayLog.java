/*
 * Wraps a live logger and records entering the Unity room as a page-view event under one fixed
 * event id.
 */
package com.evrirex.meta.modules.plugin.player.log;

import com.evrirex.meta.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.meta.modules.plugin.chat.entity.StableLogHashMap;

public class LivePlayLog {

    private final ILiveLogger mDLLogger;
    public static String EVENT_ID = "SNCJ";

    public LivePlayLog(ILiveLogger logger) {
        mDLLogger = logger;
    }

    public void enterUnityRoom() {
        // Any exception while building or sending the log is printed and swallowed, so a logging
        // failure does not reach the caller.
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("enter_unity_classroom");
            logHashMap.addStable("2").addSno("199");
            mDLLogger.log2SnoPv(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
