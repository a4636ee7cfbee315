/*
 * Runs a periodic student heartbeat on the main thread. start() posts a runnable to a main-thread
 * handler. Each run reads user, teacher, course and plan info from data storage and sends it as a
 * JSON POST with automatic retry. It then re-posts the current task after mInterval seconds, so
 * the loop continues until stop() flags the task and removes its pending post. setRecessing feeds
 * the isLive field of each request and also flips the static isOnLiving flag shared by every
 * instance.
 */
package com.evrirex.meta.modules.plugin.heartbeat;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.meta.base.live.framework.http.LiveHttpManager;
import com.evrirex.meta.base.live.framework.http.bean.CourseInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class UserOnlineBll {

    /**
     * Static, so it is shared across all instances; written only by setRecessing as the inverse of
     * the recess flag.
     */
    public static boolean isOnLiving=true;
    protected Handler mainHandler;
    protected UserOnlineTimeTask mUserOnlineTask;
    /**
     * Seconds between heartbeats; sendUserOnline multiplies it by 1000, so the default 30 gives a
     * 30000 ms delay.
     */
    protected int mInterval=30;
    protected boolean suspend = false;
    private Context mContext;
    protected DataStorage mLiveData;
    private final LiveHttpManager httpManager;
    protected String mUrl;
    /**
     * When true, every request reports isLive "0" regardless of the class time window.
     */
    private boolean isRecessing;

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    /**
     * Holds the owner only weakly, so a post still queued on the handler does not keep the owner
     * reachable. The stop flag lets an instance already dequeued skip its send.
     */
    private static class UserOnlineTimeTask implements Runnable {
        WeakReference<UserOnlineBll> onlineBllWeakReference;
        boolean bStopupLoad = false;

        UserOnlineTimeTask(UserOnlineBll onlineBll) {
            this.onlineBllWeakReference=new WeakReference<>(onlineBll);
        }

        @Override
        public void run() {
            UserOnlineBll onlineBll;
            // Runs only if the owner still exists and this task has not been stopped; otherwise it
            // does nothing and posts nothing further.
            if (onlineBllWeakReference.get()!=null&&!bStopupLoad){
                onlineBll = onlineBllWeakReference.get();
                onlineBll.sendUserOnline();
            }
        }

        public void stopUpLoadTask() {
            bStopupLoad = true;
        }
    }

    public UserOnlineBll(ILiveRoomProvider roomProvider) {
        this.mainHandler = LiveMainHandler.createMainHandler();
        this.mContext = roomProvider.getWeakRefContext().get();
        this.httpManager = roomProvider.getHttpManager();
        this.mLiveData = roomProvider.getDataStorage();
    }

    public void start() {
        if (mUserOnlineTask == null) {
            mUserOnlineTask = new UserOnlineTimeTask(this);
        } else {
            mUserOnlineTask.stopUpLoadTask();
            mainHandler.removeCallbacks(mUserOnlineTask);
            mUserOnlineTask = new UserOnlineTimeTask(this);
        }
        // The first heartbeat is queued without delay; later ones are scheduled from
        // sendUserOnline.
        mainHandler.post(mUserOnlineTask);
    }

    public void stop() {
        if (mUserOnlineTask != null) {
            mUserOnlineTask.stopUpLoadTask();
        }
        mainHandler.removeCallbacks(mUserOnlineTask);
    }

    protected void sendUserOnline() {
        // With no data storage, nothing is sent and nothing is rescheduled, so the loop ends here.
        if (mLiveData!=null){
            UserOnLineRequestParam entity = new UserOnLineRequestParam();
            UserInfoProxy userInfoEntity = mLiveData.getUserInfo();
            if (userInfoEntity != null) {
                entity.setUserId(userInfoEntity.getId());
                entity.setUserName(userInfoEntity.getNickName());
                entity.setUserGender(String.valueOf(userInfoEntity.getSex()));
            }
            TeacherInfoProxy teacherInfoEntity = mLiveData.getTeacherInfo();
            if (teacherInfoEntity!=null){
                entity.setTeacherId(teacherInfoEntity.getId());
                entity.setTeacherName(teacherInfoEntity.getName());
            }

            CourseInfoBean courseInfoEntity = mLiveData.getCourseInfo();
            if (courseInfoEntity!=null){
                entity.setCourseId(String.valueOf(courseInfoEntity.getId()));
                entity.setCourseName(courseInfoEntity.getName());
            }

            PlanInfoProxy planInfoEntity = mLiveData.getPlanInfo();
            if (planInfoEntity!=null){
                entity.setLiveId(planInfoEntity.getId());
                // Plan timestamps are treated as seconds and converted to milliseconds; a start
                // stamp of 1000 becomes 1000000 ms.
                long classStartTime = planInfoEntity.getStartStampTime()*1000L;
                long classEndTime = planInfoEntity.getEndStampTime()*1000L;
                long currentTime = System.currentTimeMillis();

                // Bounds are exclusive: a current time exactly equal to the start or end time
                // yields "0". If plan info is null, isLive is never set.
                if (!isRecessing&&currentTime>classStartTime && currentTime < classEndTime){
                    entity.setIsLive("1");
                }else {
                    entity.setIsLive("0");
                }
            }

            // Reports 1 when ActivityUtils.isForceShowActivity returns true for the live activity
            // class name, otherwise 2.
            entity.setRunningProcess(String.valueOf(ActivityUtils.isForceShowActivity(mContext, "com.evrirex.meta.base.live.framework.live.LiveActivity") ? 1 : 2));
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            String paramJson = JsonUtil.toJson(entity);
            httpRequestParams.setJson(paramJson);
            // The callback only logs the sent JSON on success.
            httpManager.sendJsonPostDefaultWithAutoRetry(
                    AppConfig.STUDENT_HEART_BEAT_URL, httpRequestParams,
                    createRetryParams(), new HttpCallBack(false){
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            Log.d("RecessDriver", "发送心跳信息: " + paramJson);
                        }
                    }
                    );
            // Rescheduled right after the request is issued, without waiting for its response. It
            // posts the mUserOnlineTask field, so after a restart the loop continues with the
            // newest task.
            postDelayedIfNotFinish(mUserOnlineTask, mInterval*1000);
        }
    }

    /**
     * 心跳请求的重试参数
     */
    private RetryerParams createRetryParams(){
        // A new set of retry parameters is built for every heartbeat request.
        return RetryerParamsBuilder.newBuilder()
                //设置访问策略，大部分情况是设置xesop访问策略，如果是跟自己公司以外的服务器交互时，启用http访问策略
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                //参数配置： 2：代表重试时间等待2s；TimeUnit：单位为秒级
                .withWaitStrategy(WaitStrategies.fixedWait(2L, TimeUnit.SECONDS))
                //失败重试次数这里为3次，本次调用时间上限为5s，超过5s退出重试
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5L, TimeUnit.SECONDS))
                .build();
    }

    /**
     * Posts unconditionally; the stop check is the task's own flag in run().
     */
    public void postDelayedIfNotFinish(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void onDestroy() {
        stop();
    }

    public void setRecessing(boolean isRecessing) {
        this.isRecessing = isRecessing;
        // Keeps the static flag in step with this instance, so other readers of isOnLiving see
        // "not live" during recess.
        isOnLiving=!isRecessing;
    }
}
