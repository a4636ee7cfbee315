/*
 * Shared constants for the login module: in-app route paths, server endpoints built by prefixing
 * AppConfig host values, fixed web page addresses for agreements and the help chat, server error
 * codes, and small integer flags for page and animation modes.
 */
package com.evrirex.parentsmeeting.module.metalogin.config;

import com.evrirex.common.config.AppConfig;

public interface Constant {
    String SET_PHONE_NUMBER_RUTE_URI = "/fusionlogin/setphonenumber";
    String SET_PASSWORD_RUTE_URI = "/fusionlogin/setpassword";
    /**
     * Unlike the two routes above, this path has a ** wildcard segment, so it is a pattern rather
     * than one fixed path.
     */
    String SET_INVITE_RUTE_URI = "/fusion/**/login/setinvite";

    /**
     * The API endpoints below are formed by joining an AppConfig host with a fixed path when this
     * interface is initialized.
     */
    String REAL_LOGIN = AppConfig.NEXT_HOST + "/api/login/V1/App/getToken";

    String GET_DISPLAY_RULE = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getDisplayRule";
    String UPDATE_USER_INFO = AppConfig.NEXT_HOST + "/next-api/v1/user/get"; //更新用户信息
    String GET_CITY_INFO = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getGeoCode";
    String USER_AGREEMENT = "http://zt.edu-portal.example/registration_agreement.html";
    String PRIVAC_AGREEMENT = "https://app.edu-portal.example/shop-mall/privacy";
    String COSTUMER_ROBOT = "https://app.edu-portal.example/polymerh5/app/#/chat";
    String COSTUMER_ROBOT_LOGIN_REGISTER_FORGET_PWD = "https://app.edu-portal.example/polymerh5/app/#/chat?key=54";
    String COSTUMER_ROBOT_NUMBER_SAFE = "https://app.edu-portal.example/polymerh5/app/#/chat?key=55";
    String GET_GRADES_PROVINCE = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getGradesByProvince";
    String GET_NEW_TARURL = "https://expapi.edu-portal.example/operation/mobile/getRelationShowRule";

    int ERROR_LOGIN_TIPS = 21108;
    int ERROR_LOGIN_ACCOUNT_LOCKED = 11034;
    int ERROR_LOGIN_ACCOUNT_EREEZE = 11042;

    /************性别输入页面类型 **************/
    int FROM_WITHOUT_INFORMATION = 0;//无信息性别提交页面
    int FROM_CHANGE_INFORMATION = 1;//修改信息页面

    /************聊天框窗口变化方向 **************/
    int LOGIN_ALITE_FRAME_OUT = 1;
    int LOGIN_ALITE_FRAME_IN = 2;

    /**
     * Together with the next constant, it names the two ends of one error-code span, 11130 to
     * 11159.
     */
    int ERROR_LOGIN_HEART_START = 11130;
    int ERROR_LOGIN_HEART_END = 11159;
    int ERROR_LOGIN_LOCKED_1 = 11104;
    String GIFT_CLASS_URL = "https://expapi.edu-portal.example";
}
