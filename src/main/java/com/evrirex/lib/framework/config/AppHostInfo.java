package com.evrirex.lib.framework.config;

/**
 * 各业务域名。系统属性 next.host 设置时，所有域名都指向它（本机的替身服务），否则用各自的线上域名。
 */
public class AppHostInfo {
    /** 指向全部域名的设置 */
    public static final String HOST_SETTING = "next.host";

    private static String host(String name) {
        return System.getProperty(HOST_SETTING, "https://" + name + ".edu-app.example");
    }

    public static String getHOST_POST_MSG_Report() {
        return host("postmsg");
    }

    public static String getHostAccount() {
        return host("account");
    }

    public static String getHostAppComment() {
        return host("comment");
    }

    public static String getHostArts() {
        return host("arts");
    }

    public static String getHostArtsH5Url() {
        return host("arts-h5");
    }

    public static String getHostArtsWxen() {
        return host("arts-wxen");
    }

    public static String getHostAssembly() {
        return host("assembly");
    }

    public static String getHostChatMessage() {
        return host("chat-message");
    }

    public static String getHostDianduLogin() {
        return host("diandu-login");
    }

    public static String getHostExpapi() {
        return host("expapi");
    }

    public static String getHostGroupGameTcp() {
        return host("groupgame");
    }

    public static String getHostHBDebug() {
        return host("hb-debug");
    }

    public static String getHostHbProd() {
        return host("hb");
    }

    public static String getHostHome() {
        return host("home");
    }

    public static String getHostImapp() {
        return host("imapp");
    }

    public static String getHostLecturepie() {
        return host("lecturepie");
    }

    public static String getHostLive() {
        return host("live");
    }

    public static String getHostLiveChinese() {
        return host("live-chinese");
    }

    public static String getHostLogLive() {
        return host("log-live");
    }

    public static String getHostLogin() {
        return host("login");
    }

    public static String getHostMainStandard() {
        return host("www");
    }

    public static String getHostMall() {
        return host("mall");
    }

    public static String getHostMonitorProperty() {
        return host("monitor");
    }

    public static String getHostOpenAi() {
        return host("openai");
    }

    public static String getHostPrimaryChinese() {
        return host("primary-chinese");
    }

    public static String getHostRecord() {
        return host("record");
    }

    public static String getHostSharePrefix() {
        return host("share");
    }

    public static String getHostStudentLive() {
        return host("student-live");
    }

    public static String getHostStudyCenter() {
        return host("study-center");
    }

    public static String getHostSutdentChs() {
        return host("student-chs");
    }

    public static String getHostTeacher() {
        return host("teacher");
    }

    public static String getHostTeacherLec() {
        return host("teacher-lec");
    }

    public static String getHostTeampk() {
        return host("teampk");
    }

    public static String getHostTouch() {
        return host("touch");
    }

    public static String getHostUmsAppDj() {
        return host("ums-dj");
    }

    public static String getHostUmsChineseLog() {
        return host("ums-chinese-log");
    }
}
