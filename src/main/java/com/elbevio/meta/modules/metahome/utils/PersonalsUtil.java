package com.elbevio.meta.modules.metahome.utils;

import android.text.TextUtils;

/**
 * 个人信息相关的文字处理
 */
public class PersonalsUtil {
    /**
     * 去掉手机号前的区号，如 "+86 138****0001" 或 "86-138****0001" 得到 "138****0001"
     */
    public static String removePhoneCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String text = phone.trim();
        int space = text.indexOf(' ');
        int dash = text.indexOf('-');
        int split = space < 0 ? dash : (dash < 0 ? space : Math.min(space, dash));
        if (split >= 0) {
            return text.substring(split + 1);
        }
        if (text.startsWith("+86")) {
            return text.substring(3);
        }
        return text;
    }
}
