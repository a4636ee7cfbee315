package com.elbevio.meta.modules;

import com.evrirex.common.config.AppConfig;

public class Constant {

    /**
     * Built once at class load from NEXT_HOST, so a later change to NEXT_HOST does not reach these
     * strings.
     */
    public static String HOME_INFO_URL = AppConfig.NEXT_HOST + "/next-api/v1/user/course-list";
    /**
     * The page route sits after '#', so extra query parameters must go before the '#' or they end
     * up in the fragment.
     */
    public static String ORDER_PAGE_URL = AppConfig.NEXT_HOST + "/client/orderList?from=app#/";

    public static final int FROM_WITHOUT_INFORMATION = 0;//从无班级跳转至首页
    public static final int FROM_CHANGE_INFORMATION = 1;//从修改资料跳转至首页

    public static String HOME_PRELOAD_INFO_URL = AppConfig.NEXT_HOST + "/next-api/v1/user/latest-plan-info";

    public static final String PLAN_LIST_URL = AppConfig.NEXT_HOST + "/next-api/v1/user/plan-list";
}
