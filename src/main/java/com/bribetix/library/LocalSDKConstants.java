/*
 * Gathers the SDK's shared constants in one class with no methods or state: function return codes,
 * video encoder and decoder event codes, parameter key strings, client branch identifiers, network
 * and carrier types, rotation angles, log levels, volume ceilings, pixel format identifiers and
 * assorted limits. The values only take effect where other code compares against them, so changing
 * a number changes what every such comparison matches. Fields declared public static without final
 * can be reassigned while the program runs, unlike the final ones.
 */
package com.bribetix.library;

import android.content.res.Configuration;

/**
 * 描     述: SDK内部常量定义
 */
public class LocalSDKConstants {

    /**
     * Zero reports success, and codes -1 through -7 report failures, so a negative return marks an
     * error.
     */
    public static final int FUNCTION_SUCCESS = 0;
    public static final int ERROR_FUNCTION_ERROR_EMPTY_VALUE = -1;// 参数或运行环境出现异常
    public static final int ERROR_FUNCTION_BUSY = -2;// 程序已经进入调用状态，无法执行该操作
    public static final int ERROR_FUNCTION_INVOKE_ERROR = -3;// 数据或者当前直播间状态异常,无法继续相应的操作
    public static final int ERROR_NOT_SUPPORTED = -4; // 当前不支持的功能
    public static final int ERROR_FUNCTION_ERROR_ARGS = -5;
    public static final int ERROR_FUNCTION_ERROR_FAILED = -6; // 失败，出现了错误
    public static final int ERROR_FUNCTION_RTC_ENGINE_EMPTY = -7; // TTTEngien对象不存在，需要重新初始化一下


    /**
     * Holds -5, the same value as ERROR_FUNCTION_ERROR_ARGS, so -5 alone cannot say which of the
     * two conditions occurred.
     */
    public static final int ERROR_CHANNEL_PUSH_REPEAT = -5;//某一路流或文件已经推送

    public static final int ERROR_FUNCTION_STATED = 0; // 程序已经进入调用状态，无法执行该操作

    public static final int SLEEP_TIME_FOR_QUIT_THREAD = 2000;
    public static final int GET_LOCK_WAIT_TIME = 2000;

    public static final int REQUEST_SERVER_JOIN_ROOM = 501;

    /**
     * Encoder events use 14000 to 14004, and the decoder close event is 14050, so the video events
     * stay in one numeric block.
     */
    public static final int VIDEO_ENCODER_EVENT_ENC_CHANGED = 14000; // 编码器属性修改
    public static final int VIDEO_ENCODER_EVENT_ENC_START_CHANGED = 14001; // 开始推送本地视频流
    public static final int VIDEO_ENCODER_BITRATE_MODE = 14003; //编码器码率模式位图编码方式
    public static final int VIDEO_ENCODER_REQUEST_KEY_FRAME = 14004; // 强制发送关键帧
    public static final int VIDEO_DECODER_CLOSE_EVENT = 14050;// 解码器关闭 ，不再接收数据

    public static final int VIDEO_READ_PIXEL_FBO = 1;
    public static final int VIDEO_READ_PIXEL_PBO = 2;

    public static final String USER_ACTION_PREFIX_RELAY = "RtcMediaRelayChannel::";
    public static final String USER_ACTION_PREFIX_CHANNEL = "RtcChannel::";
    public static final String USER_ACTION_PREFIX_ENGINE = "RtcEngine::";

    public static final String PARAMETERS_BRANCH = "ComLatSdkBranch";

    /**
     * 此设置只针对TTTVideoObserver的onVideoSourceData类型为TTTRTC_VIDEO_IMAGAE_DATA_TYPE_NV12时起作用（包括TTTVideoObserver的onVideoRenderingData）
     * 是否将桌面视频流独自替换为静态图片， boolean类型，不调用该参数，默认为false
     */
    public static final String PARAMETERS_VIDEO_LOCAL_RAWDATA_REPLACE = "ComLatSdkVideoLocalRawDataReplace";
    public static final String PARAMETERS_APP_BACKGROUND = "ComLatSdkAppBackgroundState";

    public static final int VIDEO_ENCODE_TYPE_BOX = 1;//surface是gl的view
    public static final int VIDEO_ENCODE_TYPE_SURFACE_VIEW = 2;//surface是系统自带的SurfaceView

    /**
     * Branch identifiers are fifteen distinct values between 15498 and 15602. They are not final,
     * so code elsewhere could reassign them.
     */
    public static int BRANCH_CLIENT_DJ = 15506;
    public static int BRANCH_CLIENT_JYKT = 15505;
    public static int BRANCH_CLIENT_TY = 15504;
    public static int BRANCH_CLIENT_TC = 15511;
    public static int BRANCH_CLIENT_HZ = 15503;
    public static int BRANCH_CLIENT_KLKJ = 15501;
    public static int BRANCH_CLIENT_YQ = 15510;
    public static int BRANCH_CLIENT_STAND = 15498; // 测试
    public static int BRANCH_CLIENT_MIAOMIAO = 15507;
    public static int BRANCH_CLIENT_JIUJIU = 15509;
    public static int BRANCH_CLIENT_CQYL = 15513;
    public static int BRANCH_CLIENT_XIAOYUN = 15512;
    public static int BRANCH_CLIENT_MOMO = 15600;
    public static int BRANCH_CLIENT_QUANMIN = 15601;
    public static int BRANCH_CLIENT_NEW = 15602;

    /**
     * Adapter log levels rise from 0 for verbose to 4 for none.
     */
    public static final int ADAPTER_LOG_VERBOSE = 0;
    public static final int ADAPTER_LOG_INFO = 1;
    public static final int ADAPTER_LOG_WARNING = 2;
    public static final int ADAPTER_LOG_ERROR = 3;
    public static final int ADAPTER_LOG_NONE = 4;

    /**
     * Network types use -1 for none and 1 for Wi-Fi, and 2 to 5 equal the mobile generation
     * number, so 4 is 4G.
     */
    public static int PHONE_NETWORK_NULL = -1;
    public static int PHONE_NETWORK_WIFI = 1;
    public static int PHONE_NETWORK_2G = 2;
    public static int PHONE_NETWORK_3G = 3;
    public static int PHONE_NETWORK_4G = 4;
    public static int PHONE_NETWORK_5G = 5;

    public static int PHONE_SERVER_NULL = -1;
    public static int PHONE_SERVER_YD = 1; // 移动
    public static int PHONE_SERVER_LT = 2; // 联通
    public static int PHONE_SERVER_DX = 3; // 电信

    //设备的方向
    public static final int SCREEN_ROTATE_0 = 0;
    /**
     * Rotations are angles in degrees in steps of 90.
     */
    public static final int SCREEN_ROTATE_90 = 90;
    public static final int SCREEN_ROTATE_180 = 180;
    public static final int SCREEN_ROTATE_270 = 270;
    /**
     * Holds 0, which is distinct from PHONE_NETWORK_NULL's -1, so the two cannot be mixed up in a
     * comparison.
     */
    public static int PHONE_NETWORK_NO_CONNECT = 0;

    // 百分比小数点占位数【不变】，老版本的默认不需要改
    public static int LEFT_DECIMAL_NUM = 2;

    /**
     * Pairs the sentinel -200 with a string form for options that take a string key.
     */
    public static final int OPTION_FOR_ALL = -200;
    public static final String OPTION_FOR_ALL_STRING = "OPTION_FOR_ALL_STRING";


    /**
     * Takes its value from Android's Configuration.ORIENTATION_PORTRAIT rather than a literal
     * number.
     */
    public final static int PHONE_DEFAULT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Volume ceilings differ by path: mixing tops out at 100, playback signal at 400 and record
     * signal at 500.
     */
    public final static int MAX_AUDIO_MIXING_VOLUME = 100;
    public final static int MAX_AUDIO_PLAYBACK_SIGNAL_VOLUME = 400;
    public final static int MAX_AUDIO_RECORD_SIGNAL_VOLUME = 500;

    public static final int LOG_INTERVAL_HEARTBEAT = 2000;
    public static final int SPEED_CALC_TYPE_FRAME = 200; // 每秒采集数据帧个数
    public static final int SPEED_CALC_TYPE_BITRATE = 201; // 每秒采集数据帧的码率，单位为KB

    /**
     * This log scale runs the opposite way from ADAPTER_LOG. Here 0 is null and 6 is the most
     * detailed, while there 0 is verbose and 4 is none.
     */
    public static final int LEVEL_LOG_NULL = 0;
    public static final int LEVEL_LOG_FATAL = 1;
    public static final int LEVEL_LOG_ERROR = 2;
    public static final int LEVEL_LOG_WARNING = 3;
    public static final int LEVEL_LOG_INFO = 4;
    public static final int LEVEL_LOG_DEBUG = 5;
    public static final int LEVEL_LOG_DEBUGEXT = 6;

    //测试专用
    public static String INTER_TEST_BROADCAST_ACTION = "ttt.test.interface.string";
    public static String INTER_TEST_BROADCAST_CATEGORY = "ttt.test.interface";

    /**
     * Permission check outcomes run from 1 to 3.
     */
    public static int TTT_PERMISSION_LOW_VERSION = 1; // 权限检测不需要
    public static int TTT_PERMISSION_DENIED = 2; // 拒绝权限检测不通过
    public static int TTT_PERMISSION_GRANTED = 3; // 同意权限检测通过

    /**
     * The FOURCC identifiers are 1 for NV21, 2 for NV12, 3 for RGBA, 4 for ABGR, 5 for I420 and 6
     * for ARGB, each distinct.
     */
    public static final int TTT_FOURCC_I420 = 5;

    public static final int CPU_INFO_TYPE_NUM = 1; // 读取CpuInfo中的核心数量
    public static final int CPU_INFO_TYPE_AVAILABLE_NUM = 2; // 读取CpuInfo中的可用数量

    public static final int TTT_FOURCC_ABGR = 4;

    public static final int TTT_FOURCC_RGBA = 3;



    public static final int TTT_FOURCC_NV12 = 2;

    /**
     * Caps data streams at 5 for each channel.
     */
    public static final int DATA_STREAM_MAX_SIZE_PER_CHANNEL = 5;


    /**
     * Needs the L suffix because the value exceeds the int range.
     */
    public static final long ENGINE_CHANNEL_ID = 99887712637421859L;


    // 默认token
    public static final String TTT_DEFAULT_TOKEN = "VGhpcyBpcyBhbiBpbnZhbGlkIHRva2Vu77yB";

    public static final int TTT_FOURCC_ARGB = 6;

    public static final int TTT_FOURCC_NV21 = 1;

    /**
     * Sets the hardware encoder retry count at 100000.
     */
    public static final int VIDEO_ENCODER_HARDWARE_TRY_NUM = 100000;   //硬件编码重试次数
}
