/*
 * Collects incoming PCM chunks into one growing byte buffer and hands it to a PreprocessorListener
 * once more than 8000 bytes have been counted, or once 2000 ms pass without a new chunk. A private
 * HandlerThread runs the timeout. The data path and the flush are both synchronized on the
 * instance, so a timer flush cannot interleave with an append. Each flush resets the buffer and
 * the count to empty.
 */
package com.evrirex.meta.base.live.rtc.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.evrirex.meta.base.live.rtc.listener.PreprocessorListener;
import com.evrirex.meta.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.meta.base.live.rtc.util.BufferUtils;

public class RTCDatePreprocessor {
    private BaseStrategy strategy;
    private byte[] mPcmData;
    private int pcmLength;
    private Context mContext;
    private PreprocessorListener mPreprocessorListener;
    private HandlerThread mHandlerThread;
    private Handler handler;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onDatePrepare();
        }
    };

    public RTCDatePreprocessor(Context mContext, PreprocessorListener mPreprocessorListener) {
        this.mContext = mContext;
        this.mPreprocessorListener = mPreprocessorListener;
        mHandlerThread = new HandlerThread("TAG");
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Example with 3200-byte chunks: the totals 3200 and 6400 only restart the timer, and 9600
     * exceeds 8000 and flushes at once. A total of exactly 8000 still waits, because the test is
     * strict.
     */
    public synchronized void handleData(byte[] data, int length) {
        mPcmData = BufferUtils.concat(mPcmData, data);
        pcmLength += length;
        if (pcmLength > 8000) {
            //数据处理，并重置
            onDatePrepare();
        } else {
            if (handler != null) {
                // Removing before posting keeps a single pending timeout, measured from the latest
                // chunk. After release the handler is null, so only the size threshold can trigger
                // a flush.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, 2000);
            }
        }
    }

    /**
     * Each flush cancels any pending timer, so a size-triggered flush is not followed by a second
     * timer flush.
     */
    private synchronized void onDatePrepare() {
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (mPreprocessorListener != null) {
            mPreprocessorListener.onDatePrepare(mPcmData, pcmLength);
        }
        mPcmData = null;
        pcmLength = 0;
    }

    /**
     * Quits the thread and drops the handler; the listener and any buffered bytes are kept, and no
     * final flush is made.
     */
    public void release() {
        mContext = null;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
        mHandlerThread = null;
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
    }
}
