package com.evrirex.meta.base.live.framework.live.datastorage;

/**
 * 服务器时间：进入教室时服务器的时间（秒）加上请求耗时，之后按本机时钟推进
 */
public class ServeTime {
    private final long serverTime;
    private final long localTime = System.currentTimeMillis() / 1000;
    private long requestTimeOffset;

    public ServeTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /** @param requestDuration 进入教室请求的耗时（毫秒） */
    public void setRequestTimeOffset(long requestDuration) {
        requestTimeOffset = requestDuration / 1000;
    }

    /** 服务器时间与本机时间之差（秒） */
    public long getTimeOffset() {
        return serverTime + requestTimeOffset - localTime;
    }

    public long getServeNowTime() {
        return System.currentTimeMillis() / 1000 + getTimeOffset();
    }
}
