package com.evrirex.meta.modules.plugin.chat.emoji;

import java.util.ArrayList;

/**
 * 聊天热词
 */
public class EmojiHelper {

    /** 本地没有配置热词，返回空列表 */
    public static ArrayList<EmojiBean> getHotWordList() {
        return new ArrayList<>();
    }
}
