package com.evrirex.common.business.sharebusiness.config;

import com.evrirex.common.config.AppConfig;

/**
 * App 通用接口地址（AppHttpManager）
 */
public class ShareBusinessConfig {
    private static final String HOST = AppConfig.HTTP_HOST_API;

    public static final String URL_APP_REQUEST_INIT_PARAMS = HOST + "/app/init/params";
    /** 升级检查 */
    public static final String URL_CHECK_UPDATE = HOST + "/app/check-update";
    public static final String URL_CHECK_PART_UPDATE = HOST + "/app/update/part";
    public static final String APP_GET_PATCH = HOST + "/app/patch/info";
    public static final String URL_HUAWEI_CLIENTOCPD = HOST + "/app/channel/ocpd";
    public static final String URL_IM_GET_SERVER_STATUS = HOST + "/im/server/status";
    public static final String URL_GET_CHILDCOUNT = HOST + "/user/child/count";
    public static final String URL_GET_SHOW_LOOKAROUND = HOST + "/app/lookaround/show";
    public static final String URL_POST_MSG_TURN = HOST + "/push/switch/update";
}
