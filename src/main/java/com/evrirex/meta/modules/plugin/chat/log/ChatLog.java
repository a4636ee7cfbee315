/*
 * Static helpers that record chat interactions (hotwords, sent messages, the input box, emoji and
 * the lecturer switch) as student_liveroom events through the given logger. Each builds a
 * StableLogHashMap named after the event, optionally puts a value, tags it with the same stable
 * and sno values plus memory use, and passes its data to log2SnoSys. Every call runs inside a try
 * block, so a failure, including a null logger, is printed instead of reaching the caller.
 */
package com.evrirex.meta.modules.plugin.chat.log;

import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.modules.plugin.chat.entity.StableLogHashMap;

/**
 * 聊天模块日志
 */
public class ChatLog {
    /**
     * Event type shared by every chat log entry, passed as the first argument to log2SnoSys.
     */
    private static final String EVENTTYPE = "student_liveroom";

    public static void hotword(DLLogger dLogger, String hotword) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("hotword");
            stableLogHashMap.put("value", hotword).addStable("2").addSno("199").addUseMemMb();
            dLogger.log2SnoSys(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendMessage(DLLogger dLogger, String message) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("sendMessage").addUseMemMb();
            stableLogHashMap.put("value", message).addStable("2").addSno("199");
            dLogger.log2SnoSys(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries no value key, so only the event name and the common tags are recorded.
     */
    public static void InputBox(DLLogger dLogger) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("InputBox").addUseMemMb();
            stableLogHashMap.addStable("2").addSno("199");
            dLogger.log2SnoSys(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void emoji(DLLogger dLogger) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("emoji");
            stableLogHashMap.addStable("2").addSno("199").addUseMemMb();
            dLogger.log2SnoSys(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void switchToLecturer(DLLogger dLogger, boolean isShow) {
        try {
            String value;
            // The flag becomes the recorded value: true logs on, false logs off.
            if (isShow) {
                value = "on";
            } else {
                value = "off";
            }
            StableLogHashMap stableLogHashMap = new StableLogHashMap("switchToLecturer");
            stableLogHashMap.put("value", value).addStable("2").addSno("199").addUseMemMb();
            dLogger.log2SnoSys(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
