/*
 * Single-method callback interface, so a lambda can implement it.
 */
package com.evrirex.meta.base.live.rtc.core.room;

public interface LocalVideoStatus {
    void enableLocalVideo(boolean enable);
}
