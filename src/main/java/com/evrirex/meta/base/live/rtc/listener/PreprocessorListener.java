/*
 * Receives each flushed audio buffer together with its summed byte count.
 */
package com.evrirex.meta.base.live.rtc.listener;

public interface PreprocessorListener {
    void onDatePrepare(byte[] data, int length);
}
