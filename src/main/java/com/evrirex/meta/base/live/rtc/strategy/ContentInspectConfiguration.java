/*
 * Immutable content inspection settings, made of an enable flag and an interval set once in the
 * constructor.
 */
package com.evrirex.meta.base.live.rtc.strategy;

public class ContentInspectConfiguration {
    private boolean enable;
    private int timeInterval;

    public ContentInspectConfiguration(boolean enable, int timeInterval) {
        this.enable = enable;
        this.timeInterval = timeInterval;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
