package com.evrirex.lib.frameutils.check;

import java.util.regex.Pattern;

/**
 * 正则处理
 */
public class XesRegexUtils {
    private static final Pattern TAG = Pattern.compile("<[^<>]*>");

    /**
     * 聊天内容去掉其中的标签，只留文字
     */
    public static String chatSendContentDeal(String content) {
        if (content == null) {
            return "";
        }
        return TAG.matcher(content).replaceAll("");
    }
}
