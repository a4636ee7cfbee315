/*
 * Drives the live room's back button. The constructor mounts a BackRoomView that reports clicks to
 * onBack, and a LiveEvaluateExitView panel for the evaluation page. On back, the evaluation (NPS)
 * page replaces the exit dialog only when three things hold: the lesson is in its last fifth, this
 * live id is not recorded as shown, and an NPS entry exists. An end_course event on the
 * event_course bus also opens the page. Each opening saves the live id in shared data under
 * today's date, so later back presses fall through to the exit dialog.
 */
package com.evrirex.meta.modules.plugin.backroom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.Constants;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.plugin.backroom.view.LiveEvaluateExitView;
import com.evrirex.meta.modules.plugin.heartbeat.UserOnlineBll;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class BackRoomDriver extends BaseLivePluginDriver implements IBackListener, Observer<PluginEventData> {
    private static final String TAG = BackRoomDriver.class.getSimpleName();
    private LiveEvaluateExitView mPannelView;
    private BackRoomLog mBackRoomLog;
    /**
     * One static instance formats the current date, in the default time zone, for NpsDTO.date.
     */
    private static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");

    public BackRoomDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The back button sits on the view level configured for "back" and reports clicks to this
        // driver through IBackListener.
        liveRoomProvider.addView(this, new BackRoomView(mLiveRoomProvider.getWeakRefContext().get(), this), mPluginConfData.getViewLevel("back"), new LiveViewRegion("all"));
        initialize();
        mBackRoomLog = new BackRoomLog(liveRoomProvider.getDLLogger());
        // Subscribes to the event_course channel; onChanged receives its events and onDestroy
        // removes the subscription.
        PluginEventBus.register(this, "event_course", this);
    }

    private void initialize() {
        mPannelView = new LiveEvaluateExitView(mLiveRoomProvider.getWeakRefContext().get());
        // The panel is created once here and reused by every showEvaluateView call.
        mLiveRoomProvider.addView(this, mPannelView, "notice", new LiveViewRegion("all"));
    }

    @Override
    public void onMessage(String event, String message) {
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Course end opens the evaluation page without the clickExit marker, and this path also
        // records the live id as shown.
        if ("end_course".equals(pluginEventData.getOperation())) {
            showEvaluateView(false);
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("event_course", this);
    }

    private static final String SHOW_NPS_KEY = "SHOW_NPS_KEY";

    /**
     * 判断是否已经打开过该ID的直播间对应的NPS
     *
     * @param liveId 直播ID
     * @return true表示打开过
     */
    public boolean hasShowNps(String liveId) {
        boolean result = false;
        String str = ShareDataManager.getInstance().getString(SHOW_NPS_KEY, "", 1, false);
        NpsDTO dto = GsonUtils.fromJson(str, NpsDTO.class);
        // A null record or a null id set counts as not shown.
        if (null != dto && null != dto.ids) {
            // Checks whatever set is stored, whatever its date; the set is only replaced when
            // addShowNpsId runs on a new day.
            result = dto.ids.contains(liveId);
        }
        return result;
    }

    /**
     * 打开了指定ID的直播间NPS，记录下来
     *
     * @param liveId 直播ID
     */
    public void addShowNpsId(String liveId) {
        String str = ShareDataManager.getInstance().getString(SHOW_NPS_KEY, "", 1, false);
        NpsDTO dto = GsonUtils.fromJson(str, NpsDTO.class);
        if (null == dto) {
            dto = new NpsDTO();
        }
        String today = yyyyMMdd.format(new Date());
        // A fresh DTO has a null date, so it also gets its set created here.
        if (TextUtils.isEmpty(dto.date) || !TextUtils.equals(dto.date, today)) {
            // 不是今天的日期，就重新记录
            dto.ids = new TreeSet<>();
            dto.date = today;
        }
        // 只记录一天的ID，其他日期的全部丢弃
        dto.ids.add(liveId);
        // The whole record is written back as JSON under the same key, replacing the earlier one.
        String toJson = GsonUtils.toJson(dto, NpsDTO.class);
        ShareDataManager.getInstance().put(SHOW_NPS_KEY, toJson, 1, true);
    }

    /**
     * JSON record holding one day and the live ids whose evaluation page was opened that day; the
     * TreeSet keeps the ids sorted.
     */
    class NpsDTO {
        String date;// 日期
        Set<String> ids;// 日期对应的直播ID列表
    }

    /**
     * 判断直播是否处于指定的时间内
     */
    private boolean isTimeToShowNps() {
        // Plan start and end are compared with the current time divided by 1000, so they are
        // treated as seconds.
        long endTime = mLiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime();
        long startTime = mLiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
        // A millisecond offset added to the device clock before conversion; it is 0 when nothing
        // is stored.
        long alterTime = ShareDataManager.getInstance().getLong("sys_client_alter_time", 0, 1);
        // True once the time left before the end is below about 20% of the lesson length, and also
        // after the end, because the remainder goes negative. Example: start 1000 s and end 2000 s
        // give a 200 s threshold; at 1850 s, 150 s remain, so true; at 1700 s, 300 s remain, so
        // false.
        boolean result = ((endTime - ((System.currentTimeMillis() + alterTime) / 1000L)) < (endTime - startTime) * 0.19999999F);
        Loger.d(TAG, "endTime:" + endTime + " startTime:" + startTime + " alterTime:" + alterTime + " isTimeMatch:" + result);
        return result;
    }

    // 点击返回按钮
    @Override
    public void onBack(View view) {
        String liveId = UnityApiBridge.getInstance().getUnityInitData().liveId;
        // The live id comes from the same Unity init data that showEvaluateView records, so the
        // lookup matches the stored ids.
        boolean npsShown = hasShowNps(liveId);
        // 先判断是否到了直播间需要显示NPS的时间
        boolean inNpsWindow = isTimeToShowNps();
        // 不能是已经打开过的
        boolean notShownYet = !npsShown;
        // NPS入口不能为空
        boolean hasNpsEntry = !TextUtils.isEmpty(mLiveRoomProvider.getDataStorage().getNpsEntry());
        // All three must hold; otherwise the plain exit dialog appears.
        if (inNpsWindow && notShownYet && hasNpsEntry) {
            // 显示NPS
            showEvaluateView(true);
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // 弹个窗，关闭就直接退出，取消就啥也不发生
        LiveRoomLog.exit(mLiveRoomProvider.getDLLogger());
        LiveAlertDialog liveAlertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(),
                ContextManager.getApplication(), false, 5);
        liveAlertDialog.setVerifyShowText("退出");
        liveAlertDialog.setVerifyBtnListener(v -> {
            mBackRoomLog.exitConfirm(true);
            // If a plugin handles the click (dispatchPluginClickListener returns true), the user
            // stays in the room; only otherwise is backLiveRoom called.
            if (null != mLiveRoomProvider && !mLiveRoomProvider.dispatchPluginClickListener(v)) {
                mLiveRoomProvider.backLiveRoom();
            }
            LiveRoomLog.exitConfirm(mLiveRoomProvider.getDLLogger(), true);
        });
        liveAlertDialog.setCancelBtnListener(v -> {
            // Cancel only logs the refusal; the room stays open.
            mBackRoomLog.exitConfirm(false);
            LiveRoomLog.exitConfirm(mLiveRoomProvider.getDLLogger(), false);
        });
        mBackRoomLog.exitDialog();
        liveAlertDialog.showDialog();
    }

    private void showEvaluateView(boolean isExit) {
        String liveId = UnityApiBridge.getInstance().getUnityInitData().liveId;
        String teachSex = mLiveRoomProvider.getDataStorage().getTeacherInfo().getSex();

        // The key=value entries passed to the panel sit in a HashSet, so they come out in no set
        // order.
        Set<String> parms = new HashSet<>();
        parms.add("user_gender=" + UserBll.getInstance().getMyUserInfoEntity().getSex());
        parms.add("teacher_id=" + mLiveRoomProvider.getDataStorage().getTeacherInfo().getId());
        parms.add("teacher_name=" + mLiveRoomProvider.getDataStorage().getTeacherInfo().getName());
        parms.add("course_id=" + mLiveRoomProvider.getDataStorage().getCourseInfo().getId());
        parms.add("course_name=" + mLiveRoomProvider.getDataStorage().getCourseInfo().getName());
        parms.add("live_id=" + liveId);
        // is_live takes the current value of the static UserOnlineBll.isOnLiving flag.
        parms.add("is_live=" + UserOnlineBll.isOnLiving);

        String evaluateUrl = Constants.INVESTIGATION;
        if (isExit) {
            // On the back-button path the URL gets an exitType marker whose value is wrapped in
            // literal double quotes; the end_course path leaves the URL bare.
            evaluateUrl += ("?exitType=" + "\"clickExit\"");
        }
        // The panel's close listener runs the same exit sequence as the exit dialog's confirm
        // button.
        mPannelView.show(evaluateUrl, liveId, teachSex, parms, new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View view) {
                mBackRoomLog.exitConfirm(true);
                if (null != mLiveRoomProvider && !mLiveRoomProvider.dispatchPluginClickListener(view)) {
                    mLiveRoomProvider.backLiveRoom();
                }
                LiveRoomLog.exitConfirm(mLiveRoomProvider.getDLLogger(), true);
            }
        });
        // Recorded on every opening, so a later back press inside the window shows the exit dialog
        // instead.
        addShowNpsId(liveId);
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        if (null != mPannelView) {
            // Tears down the panel with the owner's lifecycle; onDestroy only handles the event
            // bus.
            mPannelView.hideWithDestory();
        }
    }
}
