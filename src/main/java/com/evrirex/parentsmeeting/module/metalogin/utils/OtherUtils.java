package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.ActivityManager;
import android.text.TextUtils;

/**
 * 登录用的小工具
 */
public class OtherUtils {

    /** 自动化测试（monkey）在跑 */
    public static boolean isAutoTest() {
        return ActivityManager.isUserAMonkey();
    }

    /** 11 位、1 开头的手机号 */
    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("1\\d{10}");
    }
}
