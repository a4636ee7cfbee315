/*
 * Holds app-wide constants and mutable static settings: SharedPreferences keys, log tags, login
 * flags and the base URLs that HTTP code such as AppHttpManager joins with paths. Most host fields
 * are copied from AppHostInfo getters, and many endpoint fields are built from those hosts by
 * string concatenation, all while the class initializes. Static initializers run once and in
 * textual order, so each derived URL captures the host value present at that moment. Reassigning a
 * non-final host field later does not change any URL already built from it. Non-final fields can
 * be overwritten at runtime from anywhere, which makes them process-wide shared state.
 */
package com.evrirex.common.config;

import com.evrirex.lib.framework.config.AppHostInfo;

public class AppConfig {
    /**
     * Final String fields set from literals, like this one, are compile-time constants that Java
     * copies into every class using them, so changing a value needs those classes rebuilt;
     * non-final statics are read at run time instead.
     */
    public static final String ANDROID_INTENT_ACTION_VIEWXUEERSI = "android.intent.action.VIEWXUEERSIJZH";
    //默认安装包，属于正常功能
    public static int APK_TYPE = 1;
    /**
     * System.getProperty returns the given default when HOST_SETTING is unset at class
     * initialization; setting the property afterwards changes neither this field nor the two URLs
     * built from it below.
     */
    public static String NEXT_HOST = System.getProperty(AppHostInfo.HOST_SETTING, "https://app.learn-next.example");
    /**
     * With the property unset, this is the default host followed by /next-api/v2/room/user/config,
     * and the string stays as built even if NEXT_HOST is reassigned.
     */
    public static String STUDENT_CONFIG_URL = NEXT_HOST + "/next-api/v2/room/user/config";
    public static String STUDENT_HEART_BEAT_URL = NEXT_HOST + "/next-api/v1/app/course-record";
    /**
     * getBrowserConfig, getAppConfig and getDemotionConfig in AppHttpManager all share this URL
     * and tell their requests apart only by the appid body field.
     */
    public static String NEXT_PZCENTER_URL = "https://api.edu-app.example/appbaseapi/v1/app/config";


    /**
     * SharedPreferences 名称
     */
    public static final String SP_PS_SDK_APP_ID = "sp_ps_sdk_app_id";
    public static final String SP_PS_SDK_APP_KEY = "sp_ps_sdk_app_key";

    public static final String BROWSE_WHOST_SP_KEY = "xes_common_browser_w_host_key";
    public static final String BROWSE_CALL_CENTER_WHOST_SP_KEY = "xes_common_browser_call_center_w_host_key";

    public static final String SP_BROWSE_ENABLE_CACHE_SP_KEY = "sp_browser_enable_cache_key";

    public static final String SP_COMMON_HAWEI_CALLBACK = "xes_common_huawei_split_package_register_callback_key";
    public static final String SP_COMMON_HAWEI_CHANNEL = "xes_common_huawei_split_package_register_channel_key";
    /**
     * The download status markers are strings, not ints, so they have to be compared with equals
     * against these constants, not checked numerically.
     */
    public static final String DOWNLOAD_VERSION_START = "1";
    public static final String DOWNLOAD_VERSION_SUCCESS = "2";
    public static final String DOWNLOAD_VERSION_ERROR = "3";
    public static final String XES_APP_DOWNLOAD_VERSION = "xes_download_version";
    public static final String FUTURE_COURSE_PRE_LOAD = "future_course_pre_load";
    public static final String XES_HOME_GRADE_JUMP_TIPS_SHOW = "xes_home_grade_jump_tips_show";
    public static final String XES_HOME_ADVANCE_FIST_PAGE_SHOW = "xes_home_grade_jump_tips_show";

    public static final String CMB_PAY_APP_ID_DEBUG = "YOUR_CMB_PAY_APP_ID_DEBUG";
    public static final String CMB_PAY_APP_ID_RELEASE = "YOUR_CMB_PAY_APP_ID_RELEASE";

    /**
     * The leading colon is the Android form for a process name that is private to the app.
     */
    public static final String LIVE_PROCESS_NAME = ":unitylive";

    public static final String SP_COMMON_RESIDENT_NOTIFICATION = "xes_common_resident_notification";
    public static final String SP_COMMON_RESIDENT_NOTIFICATION_SWITCH = "xes_common_resident_notification_switch";

    public static final String SP_NOTIFICATION_ENABLE_KEY = "enablePushGuide"; //消息通知状态信息的SharedPreferences的key

    public static final String SYJC_ABOUT_URL = "http://mp.edu-app.example/syjc-yhsytkhyszc.html";

    public static final String JZH_SUFFIX = "/1";          //家长会路由后缀


    /**
     * 需要数据存到内部的key
     */
    public static class DebugConfig {

        /**
         * 配置文件的名称
         */
        public static final String DebugConfigName = "DebugConfigName";

        /**
         * 锁车模块配置的key
         */
        public static final String KV_LOCK_MODULE = "KV_LOCK_MODULE";
    }

    /**
     * 购物车地址
     */
    public static final String HTTP_HOST_CART = "https://cart.edu-app.example";

    /**
     * 兑换站开关状态
     */
    public static final int EXCHANGE_STATION_OPEN = 1;

    /**
     * The exchange station flags are the ints 1 for open and 0 for closed; any other value matches
     * neither.
     */
    public static final int EXCHANGE_STATION_CLOSE = 0;

    public static final int DB_VERSION = 30;

    /**
     * 记录引导视频的版本号，用于判断是否显示新版引导视频
     */
    public static final int GUIDE_VERSON = 8;

    /**
     * 是否不检查更新
     */
    public static boolean APP_NO_UPDATE = false;

    /**
     * This field has no initializer, so it stays null until something assigns it; concatenating it
     * before then yields the text "null".
     */
    public static String APP_SUB_VERSION_CODE;

    public static String SP_DISCOVER_QUICK_HANDWRITING_VISIABLE_FLAG = "sp_discover_quick_handwriting_visiable_flag";


    /**
     * Each host is read from AppHostInfo once, when AppConfig first initializes; later changes
     * inside AppHostInfo are not seen here unless these non-final fields are reassigned.
     */
    public static String HOST_MAIN_STANDARD = AppHostInfo.getHostMainStandard();
    public static String HOST_STUDY_CENTER = AppHostInfo.getHostStudyCenter();
    /**
     * 触屏
     */
    public static String HOST_TOUCH = AppHostInfo.getHostTouch();
    /**
     * 教师端
     */
    public static String HOST_TEACHER = AppHostInfo.getHostTeacher();

    /**
     * 录音笔
     */
    public static String HOST_TEACHER_LEC = AppHostInfo.getHostTeacherLec();

    /**
     * 点读登录接口
     */
    public static String HOST_DIANDU_LOGIN = AppHostInfo.getHostDianduLogin();
    /**
     * 用户体系
     */
    public static String HOST_EXPAPI = AppHostInfo.getHostExpapi();
    /**
     * 账户登录
     */
    public static String HOST_ACCOUNT = AppHostInfo.getHostAccount();
    /**
     * 聊天消息
     */
    public static  String HOST_IMAPP = AppHostInfo.getHostImapp();
    /**
     * 个人模块
     */
    public static  String HOST_TEAMPK = AppHostInfo.getHostTeampk();
    /**
     * app评论
     */
    public static  String HOST_APP_COMMENT = AppHostInfo.getHostAppComment();
    /**
     * 艺术
     */
    public static  String HOST_ARTS = AppHostInfo.getHostArts();
    /**
     * 首页
     */
    public static  String HOST_HOME = AppHostInfo.getHostHome();
    /**
     * 商品订单
     */
    public static  String HOST_MALL = AppHostInfo.getHostMall();

    public static  String HOST_POST_MSG_Report = AppHostInfo.getHOST_POST_MSG_Report();

    public static  String HOST_RECORD = AppHostInfo.getHostRecord();
    /**
     * 大班直播
     */
    public static  String HOST_BIG_LIVE = AppHostInfo.getHostStudentLive();
    /**
     * 上课平台产品
     */
    public static  String HOST_HB_PROD = AppHostInfo.getHostHbProd();
    /**
     * 上课平台测试
     */
    public static  String HOST_HB_DEBUG = AppHostInfo.getHostHBDebug();

    public static String HOST_CHAT_MESSAGE = AppHostInfo.getHostChatMessage();

    public static String HOST_SHARE_PREFIX = AppHostInfo.getHostSharePrefix();

    /**
     * 直播
     */
    public static String HOST_LIVE = AppHostInfo.getHostLive();
    public static String HOST_LIVE_CHINESE = AppHostInfo.getHostLiveChinese();
    /**
     * 艺术H5
     */
    public static String HOST_ARTS_H5_URL = AppHostInfo.getHostArtsH5Url();
    /**
     * 小学语文
     */
    public static String HOST_PRIMARY_CHINESE = AppHostInfo.getHostPrimaryChinese();
    /**
     * 艺术微信端
     */
    public static String HOST_ARTS_WXEN = AppHostInfo.getHostArtsWxen();
    public static String HOST_GROUP_GAME_TCP = AppHostInfo.getHostGroupGameTcp();
    public static String HOST_LOG_LIVE = AppHostInfo.getHostLogLive();
    public static String HOST_ASSEMBLY = AppHostInfo.getHostAssembly();
    public static String HOST_SUTDENT_CHS = AppHostInfo.getHostSutdentChs();
    public static String HOST_UMS_APP_DJ = AppHostInfo.getHostUmsAppDj();
    public static String HOST_UMS_CHINESE_LOG = AppHostInfo.getHostUmsChineseLog();
    public static String HOST_MONITOR_PROPERTY = AppHostInfo.getHostMonitorProperty();
    public static String HOST_OPEN_AI = AppHostInfo.getHostOpenAi();
    public static String HOST_LECTUREPIE = AppHostInfo.getHostLecturepie();


    /**
     * 触屏
     */
    public static final String HTTP_TOUCH_HOST = HOST_TOUCH;
    /**
     * Static fields initialize in textual order, so copies such as HTTP_TOUCH_HOST above and
     * HTTP_HOST must stay below the HOST_ fields they read.
     */
    public static String HTTP_HOST = HOST_TEACHER;
    /**
     * If HOST_TEACHER_LEC is h, this field is h/lecturepie, whereas HTTP_HOST_LECTUREPIE further
     * down joins HOST_MAIN_STANDARD with the same path.
     */
    public static String HTTP_HOST_LEC = HOST_TEACHER_LEC + "/lecturepie";

    /**
     * Like HTTP_HOST_ACCOUNT below, this is read straight from AppHostInfo rather than copied from
     * a HOST_ field.
     */
    public static String HTTP_HOST_LOGIN = AppHostInfo.getHostLogin();


    /**
     * The URL_GUARDIAN_ endpoints at the end of the class are built from this value during class
     * initialization, so reassigning it later leaves them unchanged.
     */
    public static String HTTP_HOST_LOGIN_NEW = HOST_DIANDU_LOGIN;

    /**
     * Many service URLs below are HOST_MAIN_STANDARD plus a fixed path segment, and changing
     * HOST_MAIN_STANDARD after initialization updates none of them.
     */
    public static String HTTP_HOST_PUSH_MANAGER = HOST_MAIN_STANDARD + "/pushmanager";

    public static String HTTP_HOST_CORRECTION_URL = HOST_MAIN_STANDARD + "/compositincn";

    public static String HTTP_HOST_UPLOAD = HOST_MAIN_STANDARD + "/upload";

    public static String HTTP_HOST_EXPAPI = HOST_EXPAPI;

    /**
     * 支付
     */
    public static String HTTP_HOST_OPEN = HOST_MAIN_STANDARD + "/open";
    /**
     * 支付
     */
    public static String HTTP_HOST_TRADE = HOST_MAIN_STANDARD + "/trade";

    /**
     * 账户登录
     */
    public static String HTTP_HOST_ACCOUNT = AppHostInfo.getHostAccount();
    /**
     * 账户登录
     */
    public static String MV_HTTP_HOST_ACCOUNT = "https://mv.edu-app.example/api/account";

    /**
     * 章节测试相关
     */
    public static String HTTP_HOST_OCENTER = HOST_MAIN_STANDARD + "/ocenter";
    /**
     * 章节测试相关
     */
    public static String HTTP_HOST_PUSHIRC = HOST_MAIN_STANDARD + "/pushirc.arts";

    public static String HTTP_HOST_REG = HOST_MAIN_STANDARD + "/reg";
    /**
     * 聊天消息
     */
    public static String HTTP_HOST_IM = HOST_IMAPP;
    /**
     * 解答
     */
    public static final String HTTP_HOST_ANSWER = HOST_MAIN_STANDARD + "/oas";
    /**
     * 亲卡
     */
    public static final String HTTP_HOST_QK = HOST_MAIN_STANDARD + "/keqing";

    /**
     * HTTP_HOST_NEW and MORNING_READ_HOST both hold the value HOST_STUDY_CENTER had when they were
     * initialized.
     */
    public static String HTTP_HOST_NEW = HOST_STUDY_CENTER;

    public static final String HTTP_HOST_OCPX = HOST_MAIN_STANDARD + "/artemis";
    /**
     * 个人模块
     */
    public static final String HTTP_HOST_TEAMPK = HOST_TEAMPK;

    /**
     * 广告
     */
    public static final String HTTP_HOST_ADS = HOST_MAIN_STANDARD + "/ads";

    /**
     * 创新力回答能力
     */
    public static final String HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST = HOST_MAIN_STANDARD + "/ability";

    /**
     * 意见反馈
     */
    public static String HTTP_HOST_NPSOPEENAPI = HOST_MAIN_STANDARD + "/npsopenapi";

    public static final String HTTP_GALAXY = HOST_MAIN_STANDARD + "/galaxyapi";
    /**
     * 早读
     */
    public static String MORNING_READ_HOST = HOST_STUDY_CENTER;

    /**
     * 作业视频Host
     */
    public static String HOMEOWORKPAPERTEST_HOST = HOST_MAIN_STANDARD + "/oas";

    public static String HTTP_HOST_APP = HOST_APP_COMMENT;

    public static String HTTP_HOST_ARTS = HOST_ARTS;

    /**
     * 商品订单
     */
    public static final String HTTP_HOST_MALL = HOST_MAIN_STANDARD + "/mall";

    public static final String HTTP_HOST_GROWTH = HOST_MAIN_STANDARD + "/growth";
    /**
     * app首页
     */
    public static final String HTTP_HOST_HOME = HOST_HOME;

    /**
     * 语文绘本阅读
     */
    public static final String HTTP_HOST_LECTUREPIE = HOST_MAIN_STANDARD + "/lecturepie";


    public static final String HTTP_HOST_CENTER = HOST_MAIN_STANDARD + "/appcenter";

    public static final String HTTP_HOST_MSG = HOST_MAIN_STANDARD + "/msgv2api";
    /**
     * HTTP_HOST_API is HOST_MAIN_STANDARD itself, with no path added.
     */
    public static final String HTTP_HOST_API = HOST_MAIN_STANDARD;

    /**
     * HTTP_HOST_BFF_HOME copies HOST_MALL, and HTTP_HOST_MALL_NEW below copies it in turn, so both
     * hold the mall host; HTTP_HOST_MALL instead joins HOST_MAIN_STANDARD with /mall.
     */
    public static final String HTTP_HOST_BFF_HOME = HOST_MALL;

    //升级
    public static String HTTP_HOST_UPGRADE = "https://api.edu-app.example/shendun";

    /**
     * 首页h5
     */
    public static final String HTTP_HOST_MALL_NEW = HTTP_HOST_BFF_HOME;

    /**
     * 消息开关上报
     */
    public static final String URL_POST_MSG_TURN_HOST = HOST_POST_MSG_Report;


    /**
     * buildTime, DEBUG, TINKER_ID and PLATFORM start as zero, false or empty strings and are plain
     * mutable statics, so any other value must be assigned at runtime.
     */
    public static long buildTime = 0;
    public static boolean DEBUG = false;

    public static String TINKER_ID = "";

    public static String PLATFORM = "";

    public static String APPLICATION_ID = "com.evrirex.next";

    //测试变量，代码里自己在程序入口定义
    public static boolean isPulish = true;
    /**
     * isTestOn starts false and, like isPulish above, is non-final, so it is shared process-wide
     * state that any code can change.
     */
    public static boolean isTestOn = false;

    /**
     * This holds a host name only, without a scheme, unlike the URL fields above.
     */
    public static String CHAT_HOST = "im.live-edu.example";


    public static String APP_CHECK_PERMISSION_NON_MUST = "app_check_permission_non_must";


    //聊天模块入口类路径
    public static String CHAT_MODULE_PATH = "com.evrirex.parentsmeeting.modules.pschat.ChatEnter";


    /**
     * These flags are boxed Boolean rather than boolean; if one is ever set to null, unboxing it
     * in a condition throws NullPointerException.
     */
    public static Boolean LECTURELIVEBACK = true;

    public static Boolean IsInterceptor = false;
    public static Boolean IsLive = false;


    //Activity onResume 标记
    public static String APP_BASE_ACTIVITY_ONRESUME_FLAG = "app_base_activity_onresume_flag";
    //Activity 生命周期标记
    public static String APP_BASE_ACTIVITY_LIFE_FLAG = "app_base_activity_life_flag";

    //添加补丁更新的id标识
    public static String XES_TINKER_ID = "1110101";


    public static String XES_LIVE_VIDEO_TUTOR_RESULT_HTML = "xes_live_video_tutor_result_html";

    /**
     * 是否为多路直播回放
     */
    public static Boolean isMulLiveBack = false;
    public static String XES_fetchNetInfoSuccess = "fetchNetInfoSuccess";

    /**
     * 录播回放信息
     */
    public static String LIVEPLAYBACKINFOS;

    /**
     * 录播回放 班级id
     */
    public static String LIVEPLAYBACKCLASSID;

    /**
     * 录播回放 队列id
     */
    public static String LIVEPLAYBACKTEAMID;

    /**
     * 录播回放 vsstageNum
     */
    public static String LIVEPLAYBACKSTAGE;

    /**
     * 录播回放 vsStuId
     */
    public static String LIVEPLAYBACKSTUID;


    public static String LOG_LOTTIE_ERROR = "xes_log_lottie_error";

    /**
     * 打开相机失败异常上报
     */
    public static String LOG_PERM_ERROR = "xes_perm_error";

    public static String LOG_ACTIVITY_CREAT = "xes_activity_creat";

    public static String LOG_HOT_FIX = "hot_fix";

    /**
     * 从登录页面返回首页
     */
    public static String START_LOGIN_RELOGIN = "relogin";

    /**
     * 首页跳登陆页面
     */
    public static String START_LOGIN_FROM_SPLASH = "tologin";


    /**
     * START_LOGIN_TYPE, START_LOGIN_SPLASH and START_LOGIN_REG all hold 1 and START_LOGIN_LOG
     * holds 2, so code that compares a value with them sees the first three as equal.
     */
    public static int START_LOGIN_TYPE = 1;
    public static int START_LOGIN_SPLASH = 1;
    public static int START_LOGIN_REG = 1;
    public static int START_LOGIN_LOG = 2;
    public static int TYPE_REGISTER = 1;

    public static String SP_HTTP_PRE_LOG_ID = "sp_http_pre_log_id";

    public static String SP_HTTP_LOGIN_USER_TOKEN = "sp_http_login_user_token";

    public static String SP_HTTP_XES_ID = "sp_http_xes_id";

    //session 有效期
    public static int SESSION_TIME = 900000;

    /**
     * privacyOk starts false and is a non-final static, so every reader in the process sees
     * whatever value was last written.
     */
    public static boolean privacyOk = false;

    public static String SP_HTTP_LOGIN_USER_TOKEN_MUTI_PROCESS = "sp_http_login_user_token_muti_process";

    public static String SP_HTTP_LOGIN_USER_RFH_MUTI_PROCESS = "sp_http_login_user_rfh_muti_process";

    /**
     * Each guardian endpoint is HTTP_HOST_LOGIN_NEW plus a /guardian path, so host h gives
     * h/guardian/setPassword; because they are final, these fields keep the host value seen at
     * class initialization.
     */
    public static final String URL_GUARDIAN_SET_PASSWORD = HTTP_HOST_LOGIN_NEW + "/guardian/setPassword";
    public static final String URL_GUARDIAN_CHECK_PASSWORD = HTTP_HOST_LOGIN_NEW + "/guardian/checkPassword";
    public static final String URL_GUARDIAN_GET_CONTENT = HTTP_HOST_LOGIN_NEW + "/guardian/getContent";
    public static final String URL_GUARDIAN_UPDATE_STATUS = HTTP_HOST_LOGIN_NEW + "/guardian/updateStatus";
    public static final String URL_GUARDIAN_SEND_CODE = HTTP_HOST_LOGIN_NEW + "/guardian/send";
    public static final String URL_GUARDIAN_CHECK_CODE = HTTP_HOST_LOGIN_NEW + "/guardian/check";
    public static final String URL_GUARDIAN_LOCK = HTTP_HOST_LOGIN_NEW + "/guardian/lock";
    public static final String URL_GUARDIAN_LOCKTIME = HTTP_HOST_LOGIN_NEW + "/guardian/locktime";

}
