package com.evrirex.meta.modules.plugin.chat.entity;

/**
 * 语音聊天列表的一项：是否自己、名字（show_audio_list 的 data 数组按字段名解析）
 */
public class AudioMsgEntity {
    private boolean self;
    private String name;

    public AudioMsgEntity(boolean self, String name) {
        this.self = self;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
