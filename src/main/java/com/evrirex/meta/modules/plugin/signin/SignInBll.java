/*
 * Schedules an end-of-service step by comparing the plan's stop-service time with the room's
 * server time. At construction, a stop time already reached (or missing plan info) runs
 * addClassFinishView at once. Later, onClassModeChange posts a delayed handler message for the
 * remaining time when the mode becomes class over. The handler acts only if the latest mode is
 * still class over. onDestroy clears pending messages so nothing fires after teardown.
 */
package com.evrirex.meta.modules.plugin.signin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;

public class SignInBll {
    private static final String TAG = SignInBll.class.getSimpleName();
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private PlanInfoProxy mPlanInfoProxy;
    private DLLoggerToDebug mLogtf;
    protected                   ILiveRoomProvider mLiveRoomProvider;
    private String                mClassmode;
    /**
     * The flag is checked when the message arrives, because a later mode change may have cleared
     * isAfterclass while the message was waiting.
     */
    private Handler  handler     = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isAfterclass) {
                addClassFinishView();
            }
        }
    };
    private boolean  isAfterclass;

    public SignInBll(BaseLivePluginDriver baseLivePluginDriver,
            ILiveRoomProvider liveRoomProvider) {
        mBaseLivePluginDriver = baseLivePluginDriver;
        mLiveRoomProvider = liveRoomProvider;
        // Read once; a null plan makes getDelayTime return -1.
        mPlanInfoProxy = mLiveRoomProvider.getDataStorage().getPlanInfo();
        mLogtf =
                new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        init();
    }

    private void init() {
        long delayTime = getDelayTime();
        // Includes the -1 from missing plan info, so no plan info also triggers addClassFinishView
        // at once.
        if (delayTime <= 0) {
            addClassFinishView();
        }
    }

    private void test() {
        isAfterclass = true;
        startDelayTime();
    }

    public void onClassModeChange(String classmode) {
        // A repeat of the same non-empty mode returns here, so duplicate class-over messages do
        // not post extra delayed messages.
        if (!XesStringUtils.isEmpty(mClassmode) && TextUtils.equals(mClassmode, classmode)) {
            return;
        }
        mClassmode = classmode;
        Loger.d(TAG, "onClassModeChange() -> classmode=" + classmode);
        // The assignment runs for every new mode, so switching to any other mode clears
        // isAfterclass and neutralizes a pending message.
        if (isAfterclass = TextUtils.equals(ISignInKey.CLASS_OVER, classmode)) {
            startDelayTime();
        }
    }

    private void startDelayTime() {
        // The difference is treated as seconds, e.g. stop 1000 and now 940 gives 60 and 60000 ms;
        // Handler treats a negative delay as zero, so the message is handled as soon as possible.
        long delay = getDelayTime() * 1000L;
        Loger.d(TAG, "startDelayTime() -> delayMillis=" + delay);
        mLogtf.d("startDelayTime()：停服启动 延迟时间=" + getDelayTime());
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private void addClassFinishView() {
        Loger.d(TAG, "addClassFinishView() 学生端服务停止");
        mLogtf.d("addClassFinishView() 学生端服务停止");
        // The context is held weakly; if it is gone, nothing more happens.
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        if (context == null) {
            return;
        }
    }

    public void onDestroy() {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private long getDelayTime() {
        if (mPlanInfoProxy == null) {
            return -1;
        }
        long stopServiceTime = mPlanInfoProxy.getStopServiceTime();
        long currentTime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        // Positive means the stop time is still ahead; zero or negative means it has passed.
        long delayTime = stopServiceTime - currentTime;
        Loger.d(TAG, "delayTime=" + delayTime);
        Loger.d(TAG, "serverTime=" + currentTime);
        mLogtf.d("getDelayTime()：停服时间 stopServiceTime=" + stopServiceTime);
        mLogtf.d("getDelayTime()：当前时间 serverTime=" + currentTime);
        return delayTime;
    }

    private void removeClassFinishView() {
    }
}
