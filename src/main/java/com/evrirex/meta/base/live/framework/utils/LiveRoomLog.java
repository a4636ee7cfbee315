/*
 * Builds small string maps for live-room events and passes them to a DLLogger. Each event goes out
 * either as a click or PV record tagged with a client type and a sno code, or through log2Huatuo
 * under an event name. Every method catches any exception raised while building or sending and
 * prints its stack trace, so a logging error never reaches the caller. Separately, static course
 * start and end times and a recess flag drive isOnClass, which reports whether the current time is
 * inside the class window.
 */
package com.evrirex.meta.base.live.framework.utils;

import com.evrirex.meta.base.live.framework.livelogger.DLLogger;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomLog {

    /**
     * Default sno code for the click and PV records here. commandLog sends "107" instead.
     */
    private static final String LIVE_ROOM_STATIC = "199";

    //1 进入教室日志（进房loading） 199
    //loading_time
    public static void inliveRoom(DLLogger dlLogger, String loading_time) {
        try {
            // A null dlLogger throws a NullPointerException inside this try, and the catch absorbs
            // it, so nothing is logged.
            Map<String, String> data = new HashMap<String, String>();
            data.put("logtype", "loading");
            data.put("loading_time", loading_time);//进入教室耗时
            data.put("sno", LIVE_ROOM_STATIC);
            // This is the only method that sends a PV rather than a click. loading_time is passed
            // through unchanged, in whatever units the caller used.
            dlLogger.log2SnoPv(TYPE_QZ_STUDENT_CLIENT, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compared in isOnClass with the current time in seconds, so these values need to be epoch
     * seconds. Both stay 0 until setClassTime runs.
     */
    private static long courseStartTime;//课程开始时间
    private static long courseEndTime;//课程结束时间
    /**
     * Defaults to false, so isOnClass returns "0" until setRecess(false) has been called.
     */
    public static boolean isInClass;

    /**
     * start and end are not checked against each other. If start is not before end, isOnClass
     * always returns "0".
     */
    public static void setClassTime(long start, long end) {
        courseStartTime = start;
        courseEndTime = end;
    }

    public static void setRecess(boolean isRecess) {
        // The flag is inverted, so setRecess(true) means out of class.
        isInClass = !isRecess;
    }

    public static String isOnClass() {
        String isclass = "0";

        long localTime = System.currentTimeMillis() / 1000;
        // Both bounds are exclusive, and the recess flag must also allow it. With start 1000, end
        // 4600, now 2000 and no recess, the result is "1". At exactly 1000 or 4600 it is "0".
        if (localTime > courseStartTime && localTime < courseEndTime && isInClass) {
            isclass = "1";
        }
        return isclass;
    }


    //2 授权许可日志  199
    public static void permissionRequest(DLLogger dlLogger, String authorization_type, boolean isAuthorization) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("authorization_type", authorization_type);
            // The map holds only strings, so booleans are written as "1" or "0".
            data.put("is_authorization", (isAuthorization == true ? "1" : "0"));
            // The click methods differ only in the event name in the second argument and in the
            // fields they put in the map.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "authorization", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //3-1 消息输入日志  199
    public static void inputState(DLLogger dlLogger, String message_status, String text) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("message_status", message_status);
            // The typed text is passed on whole, with no length limit applied here.
            data.put("text", text);
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "message", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退出教室时的日志
    public static void exit(DLLogger dlLogger) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            // The map is empty, so only the "exit" event name marks this record.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "exit", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitConfirm(DLLogger dlLogger, boolean isConfirm) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            // Records whether the user confirmed leaving, separate from the bare exit event above.
            data.put("exit_confirm", (isConfirm == true ? "1" : "0"));
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "exit_confirm", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //3 语音时长日志  199
    public static void speechTime(DLLogger dlLogger, String voice_time, String identify_id) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("voice_time", voice_time);
            // HashMap accepts null values, so null arguments here and in the methods below are
            // stored as null entries, not skipped.
            data.put("identify_id", identify_id);
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "voice", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //语音状态数据上报   199
    public static void discard(DLLogger dlLogger, String voice_status, String voice_time, String url, String text) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("voice_status", voice_status);
            data.put("voice_time", voice_time);
            data.put("url", url);
            data.put("text", text);
            // Uses a different event name from speechTime, so voice status records can be told
            // apart from plain voice duration records.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "voice_message", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //录屏状态数据上报  199
    public static void screenRecordLog(DLLogger dlLogger, String recordStatus, String recordDuringTime, String url) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("record_status", recordStatus);//录屏状态
            data.put("record_time", recordDuringTime);//录屏时长
            data.put("url", url);//录屏文件信息
            // recordDuringTime is passed through as text, with no unit conversion.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "speech_record", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //生成mv文件状态数据上报  199
    public static void mvLog(DLLogger dlLogger, String isSuccess, String reason, String url) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("is_success", isSuccess);//生成mv 状态
            data.put("reason", reason);//生成mv 失败原因
            data.put("url", url);//生成mv文件资源地址
            // The reason and url are sent as given. An empty or null reason is not replaced with
            // anything.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "create_speech_file", LIVE_ROOM_STATIC, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //记录app退到后台和重新唤醒到前台的日志
    public static void appStatusLog(DLLogger dlLogger, String appStatus) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("app_status", appStatus);
            // The only method that sends the same map to both the click log and log2Huatuo.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "background", LIVE_ROOM_STATIC, data);
            dlLogger.log2Huatuo("broadcast_reciever", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void commandLog(DLLogger dlLogger, String commandId, String commandName, String commandStatus) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("command_id", commandId);// 指令id
            data.put("command_name", commandName);// 指令名
            data.put("command_status", commandStatus);// 指令状态
            // The sno code is the literal "107" rather than LIVE_ROOM_STATIC.
            dlLogger.log2SnoClick(TYPE_QZ_STUDENT_CLIENT, "command", "107", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioUpload(DLLogger dlLogger, String err_code, String err_info) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("err_code", err_code);//err_code 语音上传失败原因
            data.put("err_info", err_info);//err_info 详细信息
            // The event name comes from a field declared at the bottom of the class. It is set
            // during class initialization, before this body can run.
            dlLogger.log2Huatuo(AUDIO_UPLOAD_FAIL, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void screenRecord(DLLogger dlLogger, Map<String, String> data) {
        try {
            // The caller's map is forwarded as is, with no copy made here. The same holds for the
            // next two methods.
            dlLogger.log2Huatuo("plugin_screenrecord", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioInput(DLLogger dlLogger, Map<String, String> data) {
        try {
            dlLogger.log2Huatuo("plugin_audioinput", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioReg(DLLogger dlLogger, Map<String, String> data) {
        try {
            dlLogger.log2Huatuo("plugin_audioreg", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordUnityLoadChain(DLLogger dlLogger, String eventId, Map<String, String> data) {
        // The only method that checks for a null logger first. The others rely on the catch.
        if (dlLogger != null) {
            try {
                dlLogger.log2Huatuo(eventId, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared after the methods but still initialized before any of them runs. These fields are
     * not final, so code in this class could reassign them.
     */
    private static String AUDIO_UPLOAD_FAIL = "audio_upload_fail";
    private static String TYPE_QZ_STUDENT_CLIENT = "qz_student_client";

}
