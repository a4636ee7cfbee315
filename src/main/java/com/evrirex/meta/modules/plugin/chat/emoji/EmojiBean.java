package com.evrirex.meta.modules.plugin.chat.emoji;

/**
 * 热词/表情：显示的文字
 */
public class EmojiBean {
    private final String text;

    public EmojiBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
