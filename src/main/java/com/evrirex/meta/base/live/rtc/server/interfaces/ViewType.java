/*
 * Tells listeners which media views of a uid to refresh: video, audio, or both.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

public enum ViewType {
    VIDEO,
    AUDIO,
    ALL,
}
