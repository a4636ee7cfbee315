package com.evrirex.lib.frameutils.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程倒计时：每 step 毫秒回调一次剩余时间（onTick 毫秒、onDate 天时分秒），到时 onFinish；cancel 后不再回调
 */
public class XesSafeTimer {
    private final long mTotal;
    private final long mStep;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private long mEndTime;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled || mCallback == null) {
                return;
            }
            long left = mEndTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                mCallback.onFinish();
                return;
            }
            long seconds = (left + 999) / 1000;
            mCallback.onTick(left);
            mCallback.onDate(seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
            mHandler.postDelayed(this, Math.min(mStep, left));
        }
    };

    public XesSafeTimer(long total, long step) {
        mTotal = total;
        mStep = step;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        mCancelled = false;
        mEndTime = SystemClock.uptimeMillis() + mTotal;
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public interface Callback {
        void onDate(long day, long hour, long minute, long second);

        void onTick(long millis);

        void onFinish();
    }
}
