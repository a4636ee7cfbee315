/*
 * Collects student-live endpoints as static strings built from a host that AppHostInfo supplies
 * when the class initializes.
 */
package com.evrirex.meta.base.live.framework.http;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

public abstract class LiveInterConfig {

    /**
     * Static and non-final. URL_MODULE_INIT concatenates this value once at class initialization,
     * so reassigning HTTP_HOST later does not change that URL.
     */
    public static String HTTP_HOST

            = AppHostInfo.getHostStudentLive() ;

    public static String LIVE_ENTER = "/v1/student/classroom/plan/enter";

    public static String LIVE_ENTER_AFTER_LOGIN = "/v1/student/classroom/plan/enterRetry";

    /**
     * 加载模块初始化
     */
    public final static String URL_MODULE_INIT = LiveInterConfig.HTTP_HOST + "v1/student/classroom/initModule";

    /**
     * Returns AppConfig's student config URL rather than a URL built from HTTP_HOST and
     * LIVE_ENTER.
     */
    public static String getLiveEnter() {
        return AppConfig.STUDENT_CONFIG_URL;
    }

    /**
     * Reads HTTP_HOST at call time, so a reassigned host takes effect here.
     */
    public static String getLiveEnterAfterLogin(int enterType) {
        return HTTP_HOST + LIVE_ENTER_AFTER_LOGIN;
    }
}
