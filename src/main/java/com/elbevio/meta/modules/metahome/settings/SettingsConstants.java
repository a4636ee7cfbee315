/*
 * Holds the constants shared by the settings screens: the intent key and the values that choose
 * which screen SettingActivity shows, the row layout kinds, the click action ids, and the password
 * state sent with password notices. Everything is static final and grouped into nested classes by
 * purpose.
 */
package com.elbevio.meta.modules.metahome.settings;

/**
 * <p>常量类</p>
 */
public class SettingsConstants {
    /**
     * Intent extra key read by SettingActivity; when the extra is absent, the activity uses
     * SettingType.TYPE_SETTINGS_MAIN.
     */
    public static final String KEY_SETTING_TYPE = "setting_type";

    /**
     * Row layout kinds numbered 1 to 8, each distinct, so one number names exactly one row style.
     */
    public static class ItemType {
        /**
         * 行type
         */
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW = 1;
        public static final int TYPE_CENTER_TEXT = 2;
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT = 3;
        public static final int TYPE_LEFT_TEXT_RIGHT_SWITCH = 4;
        public static final int TYPE_LEFT_TEXT_ARROW = 5;
        public static final int TYPE_GAP = 6;
        public static final int TYPE_GAP_LINE = 7;
        public static final int TYPE_LEFT_TEXT_DESC_SWITCH = 8;

    }

    /**
     * Values of the KEY_SETTING_TYPE extra. SettingActivity picks its title from them, shows the
     * logout button only for TYPE_SETTINGS_MAIN, and fetches account safety info only for MAIN and
     * ACCOUNT.
     */
    public static class SettingType {
        /**
         * 设置入口页
         */
        public static final int TYPE_SETTINGS_MAIN = 1;
        /**
         * 网络设置
         */
        public static final int TYPE_SETTINGS_NET = 2;
        /**
         * 通用设置
         */
        public static final int TYPE_SETTINGS_COMMON = 3;
        /**
         * 帐号安全
         */
        public static final int TYPE_SETTINGS_ACCOUNT = 4;
    }

    /**
     * Click action ids, all distinct. Sub-page actions use the parent action id as their hundreds
     * digit: TYPE_TO_ACCOUNT (1) has 101 to 103, TYPE_TO_COMMON (4) has 401 to 403, and
     * TYPE_TO_NET (5) has 501 and 502. The top-level ids skip 10, and TYPE_TO_MSG (3) is declared
     * last.
     */
    public static class ActionType {
        /**
         * 左文字右文字箭头点击 - 账号与安全
         */
        public static final int TYPE_TO_ACCOUNT = 1;
        /**
         * 地址
         */
        public static final int TYPE_TO_ADDRESS = 2;
        /**
         * 左文字右文字箭头点击 - 通用设置
         */
        public static final int TYPE_TO_COMMON = 4;
        /**
         * 左文字右文字箭头点击 - 网络设置
         */
        public static final int TYPE_TO_NET = 5;
        /**
         * 左文字右文字箭头点击 - 隐私协议
         */
        public static final int TYPE_TO_PRIVACY = 6;
        /**
         * 左文字右文字箭头点击 - 学习守护
         */
        public static final int TYPE_TO_STUDY_GUARD = 7;
        /**
         * 左文字右文字箭头点击 - 关于
         */
        public static final int TYPE_TO_ABOUT = 8;
        /**
         * 居中文字 - 退出登录
         */
        public static final int TYPE_TO_LOGOUT = 9;
        /**
         * 左文字右文字箭头点击 - 眼部保护
         */
        public static final int TYPE_TO_EYE_PROTECT = 11;
        /**
         * 左文字右文字箭头点击 - 切换角色
         */
        public static final int TYPE_TO_CHANGE_ROLE = 12;
        /**
         * 模式切换
         */
        public static final int TYPE_TO_PORTRAIT_MODE = 13;
        /**
         * 个人信息
         */
        public static final int TYPE_TO_PERSONAL_INFORMATION = 14;
        /**
         * 个人信息收集清单
         */
        public static final int TYPE_TO_PERSONAL_INFO_COLLECTION = 15;
        /**
         * 个人信息共享
         */
        public static final int TYPE_TO_PERSONAL_INFO_SHARE = 16;
        /**
         * 浏览模式
         */
        public static final int TYPE_TO_TOURISTS = 17;
        /**
         * 左文字右文字箭头点击 - 关于 - 消息通知
         */
        public static final int TYPE_TO_MSG = 3;

        /**
         * 左文字右文字箭头点击 - 账号与安全 - 修改手机号
         */
        public static final int TYPE_TO_ACCOUNT_MOD_PHONE = 101;
        /**
         * 左文字右文字箭头点击 - 账号与安全 - 修改密码
         */
        public static final int TYPE_TO_ACCOUNT_MOD_PWD = 102;
        /**
         * 左文字右文字箭头点击 - 账号与安全 - 注销账号
         */
        public static final int TYPE_TO_ACCOUNT_CLOSE = 103;
        /**
         * 左文字右文字箭头点击 - 通用设置 - 清除缓存
         */
        public static final int TYPE_TO_COMMON_CLEAR = 401;
        /**
         * 左文字右文字箭头点击 - 通用设置 - 下载位置
         */
        public static final int TYPE_TO_COMMON_DOWNLOAD_DIR = 402;
        /**
         * 左文字右文字箭头点击 - 通用设置 - 上传日志
         */
        public static final int TYPE_TO_COMMON_LOG_UPLOAD = 403;
        /**
         * 左文字右开关 - 网络设置 - 仅wifi下载
         */
        public static final int TYPE_TO_NET_ONLY_WIFI = 501;
        /**
         * 左文字右开关 - 网络设置 - 3g/4g网络下智能通知
         */
        public static final int TYPE_TO_NET_3G_4G_NOTIFY = 502;
    }

    /**
     * Password state passed to onPwdChanged. SettingActivity sends HAVE_PASSWORD when the account
     * service reports password "1", and DO_NOT_HAVE_PASSWORD for any other non-empty value.
     */
    public static class Mode {
        /**
         * 已设置密码
         */
        public static final int HAVE_PASSWORD = 1;
        /**
         * 未设置密码
         */
        public static final int DO_NOT_HAVE_PASSWORD = 2;
    }
}
