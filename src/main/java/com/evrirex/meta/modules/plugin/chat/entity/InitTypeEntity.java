package com.evrirex.meta.modules.plugin.chat.entity;

/**
 * 聊天区初始化参数：课堂模式（in-class 直播 / in-training 训练）、皮肤、是否平板、是否陪伴课
 */
public class InitTypeEntity {
    private String mode;
    private int skinType;
    private boolean pad;
    private boolean accompany;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSkinType() {
        return skinType;
    }

    public boolean isPad() {
        return pad;
    }

    public boolean isAccompany() {
        return accompany;
    }
}
