package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 一条待重放的 irc 消息，按 sendTime 升序排列
 */
public class ShortIrcMessageEntity implements Comparable<ShortIrcMessageEntity> {
    private final String ircKey;
    private final long sendTime;
    private final String message;

    public ShortIrcMessageEntity(String ircKey, long sendTime, String message) {
        this.ircKey = ircKey;
        this.sendTime = sendTime;
        this.message = message;
    }

    public String getIrcKey() {
        return ircKey;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int compareTo(ShortIrcMessageEntity o) {
        return Long.compare(sendTime, o.sendTime);
    }
}
