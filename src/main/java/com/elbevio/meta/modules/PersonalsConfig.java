package com.elbevio.meta.modules;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * Literal constants are inlined at compile time. Reading any AppConfig-based field or
 * LIVE_UNITI_NET_PATH_L runs class initialisation, which calls ContextManager.getContext() and
 * resolves a cache directory. If that throws, the class fails to initialise and every later access
 * throws NoClassDefFoundError.
 */
public class PersonalsConfig {
    /**
     * English-name codes 1 to 4; each must stay distinct.
     */
    public static final int GROUP_CLASS_ENGLISH_NAME_RECOMMEND = 1;
    public static final int GROUP_CLASS_ENGLISH_NAME_BAR = 2;
    public static final int GROUP_CLASS_ENGLISH_NAME_SELECT = 3;
    public static final int GROUP_CLASS_ENGLISH_NAME_SEARCH = 4;
    public static final String GROUP_CLASS_ENGLSIH_NAME_URL = "https://studentlive.edu.example/v1/student/namesuggest/getUrl";

    /**
     * Sex codes 1 to 3, where 3 is the value for none.
     */
    public static final int LIVE_GROUP_CLASS_USER_SEX_BOY = 1;
    public static final int LIVE_GROUP_CLASS_USER_SEX_GIRL = 2;
    public static final int LIVE_GROUP_CLASS_USER_SEX_NONE = 3;

    /**
     * The route follows '#', so query parameters must be placed before the '#' or they become part
     * of the fragment.
     */
    public static final String HTTP_CUSTOMER_URL = "https://app.edu.example/serviceh5/service/#/home";
    /******************************* my start *******************************/
    public static final String URL_APP_EVALUATE = "https://weixin.edu.example/wjx/q/87931157/1";//app去评分
    public static final String URL_CONTRACT_HTML = "https://h5.edu.example/5ee89463e4a4a2ab64ecc592.html";
    /**
     * Shares the value "2" with PERSONALS_MY_LIKE_CONTENT_ARTICLE. The two belong to different
     * groups and must not be compared with each other.
     */
    public static final String PERSONALS_FRIEND_WORD = "2";  /* 显示朋友圈类型 */
    /**
     * Like-and-collect content types are strings, not ints ("1", "5", "2"), so compare them with
     * equals.
     */
    public static final String PERSONALS_MY_LIKE_CONTENT_VIDEO = "1";/* 我的点赞和收藏，视频 */
    public static final String PERSONALS_MY_LIKE_CONTENT_FRIEND = "5";/* 我的点赞和收藏,朋友圈 */
    public static final String PERSONALS_MY_LIKE_CONTENT_ARTICLE = "2";/* 我的点赞和收藏,文章 */
    /**平台教育信息*/
    public static final String URL_RENEWAL_CENTER = "https://app.edu.example/renewalcenter/app?source_id=597571007";
    /**
     * --------------------个人中心 start---------------------------------
     */
    public static final int MINE_ITEM_CONTENT = 2;

    public static final String SP_CHAT_MESSAGE_OPEN = "sp_chat_message_open";

    public static final String SP_TEACHER_EVALUATE = "teacher_evaluate";

    /**
     * Host-based URLs are fixed when the class initialises, using the AppConfig host value of that
     * moment; later host changes are not seen.
     */
    public static final String URL_MYGOLD_LIST = AppConfig.HTTP_HOST_HOME + "/App/GoldShop/getAjaxGoldLog";

    public static final String URL_MYGOLD_TOTAL = AppConfig.HTTP_HOST_HOME + "/App/GoldShop/getStuGoldNum";
    /**
     * 获取兑吧链接
     */
    public static final String URL_DUI_BA_LINK = AppConfig.HTTP_HOST_HOME + "/App/GoldShop/getDBGoldShop";

    public static final String URL_MYBALANCE_LIST = AppConfig.HTTP_HOST_OCENTER + "/App/MyInfos/ajaxGetFinance";


    public static final String URL_MY_ACCOUNT = AppConfig.HTTP_HOST_OCENTER + "/App/MyBalance/index";

    /**
     * 中心兑换站接口
     */
    public static final String URL_EXCHANGE_STATION = AppConfig.HTTP_HOST + "/FreeCourse/exchangeCourse";

    /**
     * 获取礼品卡列表
     */
    public static final String URL_GET_GIFT_CARD_LIST = AppConfig.HTTP_HOST_OCENTER + "/App/StuGiftCard/getStuGiftCardNew";

    /**
     * 核销课程接口
     */
    public static final String URL_POST_ACTIVE_GIFT_CARD = AppConfig.HTTP_HOST_OCENTER + "/App/ActiveGift/activeGcard";

    /**
     * 次卡接口
     */
    public static final String URL_GET_NUM_CARD_LIST = AppConfig.HTTP_HOST_OCENTER + "/App/StuFrequencyCard/getStuFCards";
    /**
     * Returns only the expiring cards, separate from the full card list above.
     */
    public static final String URL_GET_NUM_CARD_WILL_EXPRIED = AppConfig.HTTP_HOST_OCENTER + "/App/StuFrequencyCard/getExpiringStuFCards";

    public static final String URL_USER_FEEDBACK = AppConfig.HTTP_HOST_OPEN + "/StuFeedback/save";

    public static final String URL_HELP_CENTER = AppConfig.HTTP_HOST_API + "/customerservice/api/app/entries";

    /**
     * 拼接获取咨询地址
     */
    public static final String URL_CUSTOM_SERVICE_GET_URL = AppConfig.HTTP_HOST_API + "/customerservice/api/app/consults";

    public static final String URL_KEFU_NOTIFICATION = AppConfig.HTTP_HOST_OPEN + "/kefu/notifications";

    /**增加删除子账号*/
    public static final String URL_USER_CHILD_COUNT_DELETE_NEW =  AppConfig.HTTP_HOST_IM + "/chat/account/delete_sub_user";
    public static final String URL_USER_CHILD_COUNT_BIND_NEW =  AppConfig.HTTP_HOST_IM + "/chat/account/create_sub_user";

    /*************************************个人中心*********************************/
    public static final String URL_POST_MINE_APP_ME_NVA = "https://booster.edu.example/app/mine/nav";

    public static final String URL_POST_MINE_APP_OLD_LEAD_NEW = "https://booster.edu.example/user/relation/getUserTotalTuition";

    public static final String URL_MINE_COLLECTIONS = "https://booster.edu.example/app/mine/collections";

    /**优惠券*/
    public static final String URL_STU_CASH_COUPON = AppConfig.HTTP_HOST_OCENTER + "/App/StuCoupon/getStuCoupons";

    public static final String URL_RECOMMEND_CONFIG = AppConfig.HTTP_HOST + "/InviteActivity/inviteActivity";
    //订单/手机管理
    public static final String URL_SERVICE_CONTROL = AppConfig.HTTP_HOST_API + "/galaxyapi/My/Service/control";

    public static final String STUNUMBER_AND_PASS_SHOW_STATUS = AppConfig.HTTP_HOST_ACCOUNT + "/Apps/setting";

    public static final String URL_GET_MSG_STACK_COUNT = AppConfig.HTTP_HOST_MSG + "/msg/getUnreadNum";

    public static final String URL_GET_MSG_COLLECT_LIST = AppConfig.HTTP_HOST_MSG + "/home";

    public static final String URL_POST_MSG_CLEAR_GROUP_NUM = AppConfig.HTTP_HOST_MSG + "/conversation/delete";

    /**清除消息栈上的未读总数*/
    public static final String URL_POST_MSG_CLEAR_NUM = AppConfig.HTTP_HOST_MSG + "/msg/clearUnreadNum";

    public static final String URL_GET_MSG_STACK_LIST = AppConfig.HTTP_HOST_MSG + "/msg/getMsgList";

    //只查询任务
    public static final String URL_GET_MSG_INTERACTION_LIST = AppConfig.HTTP_HOST_MSG + "/msg/getMsgListV4";

    //后面需拼接申请Id  以/分割
    public static final String URL_GET_MSG_INTERACTION_LIST_BY_USER = AppConfig.HTTP_HOST_MSG + "/msg/getMsgListByUser";

    public static final String URL_GET_EXCHANGE_GIFT_RECORD = AppConfig.HTTP_HOST_HOME + "/App/GoldShop/ajaxGetAwardExLogs";
    public static final String URL_SEND_MSG_INTERACTION = AppConfig.HTTP_HOST_MSG + "/msg/send";
    public static final String URL_GET_MSG_VERIFY_STATUS = AppConfig.HTTP_HOST_MSG + "/msg/getImageInfo";
    public static final String URL_POST_MSG_ONE_READ = AppConfig.HTTP_HOST_CENTER + "/msgcenter/setMsgRead";

    public static final String URL_POST_MSG_PARSE_URL = AppConfig.HTTP_HOST_MSG + "/url/parse";

    /**课堂点评消息已读*/
    public static final String URL_POST_MSG_READ = AppConfig.HTTP_HOST_MSG + "/msg/readMsg";

    public static final String URL_GET_GET_GRADE_LIST = AppConfig.HTTP_HOST_ACCOUNT + "/Profile/grade";//年级列表

    public static final String URL_SHOPPING_CART_COUNT = AppConfig.HTTP_HOST_MALL + "/cart/getCartCount";
    /**我的收藏—个数*/
    public static final String URL_GET_COLLECT_NUM = AppConfig.HTTP_GALAXY + "/Follow/Follow/getTotal";
    /**我的收藏—内容*/
    public static final String URL_GET_COLLECT_LIST = AppConfig.HTTP_GALAXY + "/Like/Like/lists";//单页


    /***************************** 加载模式 ******************************/
    public static final int LOAD_REFRESH = 1;
    /**
     * Load modes 1 to 3 (refresh, more, init) must stay distinct.
     */
    public static final int LOAD_MORE = 2;
    public static final int LOAD_INIT = 3;

    /**推荐成就**/
    public static final String URL_GET_MY_ACHIEVE = AppConfig.HTTP_HOST_API + "/usergrowth/v1/user/entry";//新的推荐成就地址

    //学三/speack组队学习存放资源的路径
    public static final String LIVE_UNITI_NET_PATH_L = LoadFileUtils.geCacheFile(ContextManager.getContext(),"subgroup").getAbsolutePath();

    /*****************************微信号记录*****************************/

    public static final String URL_WX_RECORD_PUBLIC = "https://zt.edu.example/mall/records/index.html";//微信号记录
    /**
     * Uses a fixed host, unlike the neighbouring URLs built from AppConfig.
     */
    public static final String URL_WX_NATURAL = "https://app.school.example/client/zizhi";
    /**
     * Built on NEXT_HOST, the same host the Constant URLs use.
     */
    public static final String URL_WX_RECORD_TEACHER = AppConfig.NEXT_HOST + "/client/teacher/cert";

    public static final String URL_GET_CLASS_GROUP_LIST = AppConfig.HTTP_HOST_API + "/classchatapi/home/getClassList";
    public static final String URL_GET_CLASS_GROUP_COUNT = AppConfig.HTTP_HOST_API + "/classchatapi/home/getClassNum";
    public static final String URL_GET_CLASS_GROUP_ROOM = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/main";
    public static final String URL_GET_CLASS_GROUP_OUT_OF_ROOM = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/quit";
    public static final String URL_GET_CLASS_GROUP_CHAT_INFO = AppConfig.HTTP_HOST_API + "/classchatapi/chat/getChatInfo";
    public static final String URL_GET_CLASS_LIST_MINE = AppConfig.HTTP_HOST_API + "/classchatapi/classlist/getList";

    /* 订阅*/
    public static final String URL_GET_CLASS_SUBSCRIBE_LIVE = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/orderLive";
    public static final String URL_GET_CLASS_ROOM_DOTASK = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/doTask";
    public static final String URL_GET_CLASS_READ_BLOCK_BOARD = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/readBlackboard";
    public static final String URL_GET_CLASS_ROOM_CHAT_HISTORY = AppConfig.HTTP_HOST_API + "/classchatapi/chat/getChatMessageForClassroom";
   /**
     * 用户id，是否在初中理科版本
     * **/
    public static final String URL_USER_REVIEW_STATUS =  AppConfig.HTTP_HOST_ACCOUNT + "/Users/reviewStatus";

    /*小助手消息免打扰*/
    public static final String URL_POST_MSG_CHANGE =  AppConfig.HTTP_HOST_ACCOUNT + "/NoDisturb/operation";
    public static final String URL_POST_MSG_LIST =  AppConfig.HTTP_HOST_ACCOUNT + "/NoDisturb/searchByUserId";


    /******************************* my end *******************************/
    /**
     * 订阅者：打点通知APP已通知
     */
    public static final String URL_POST_INQUERY_EXPRESS_STATE = AppConfig.HTTP_HOST_API + "/express/Express/Getchange";
    public static final String URL_POST_UPDATE_EXPRESS_RED_DOT_STATE = AppConfig.HTTP_HOST_API + "/express/Express/Readchange";

    public static final String URL_POST_MINE_NEW_TASK_PROGRESS_INFO = AppConfig.HTTP_HOST_API + "/usergrowth/v1/mission/getUserDetailProgress";

    public static final String UEL_MINE_APP_BASE_API = AppConfig.HTTP_HOST_API + "/appbaseapi/v1/my/home";
}
