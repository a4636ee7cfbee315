/*
 * Shows a full-screen recess countdown that absorbs clicks. setTotalTime stores the remaining
 * milliseconds. startRecess replaces the Timer and its task, shows the view, draws the time, then
 * ticks once a second on the Timer thread. Each tick takes one second off totalTime and posts to
 * the main thread, which redraws the mm:ss text or, once the time is no longer positive, calls
 * endRecess. endRecess cancels the timer, hides the view and posts END_RECESS. totalTime is shared
 * by the Timer thread and the main thread, so it is volatile and its writes are synchronized.
 */
package com.evrirex.meta.modules.plugin.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class RecessView extends BaseLivePluginView {


    private TextView text_count;
    private ImageView iv_person;
    /**
     * Both the tick period and the amount subtracted from totalTime on each tick.
     */
    private final long COUNT_INTER_TIME = 1 * 1000;
    private Timer mTimer;
    private TimerTask timerTask;
    private volatile long totalTime;
    private ConstraintLayout cl_parent;
    private final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Minutes and seconds only, so an hour or more wraps: 3,661,000 ms shows as 01:01.
     */
    private SimpleDateFormat dataFormatTailer = new SimpleDateFormat("mm:ss");

    public RecessView(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mLiveRoomProvider = liveRoomProvider;
        DataStorage mDataStorage = liveRoomProvider.getDataStorage();
        if (mDataStorage != null && mDataStorage.getTeacherInfo() != null && mDataStorage.getTeacherInfo().getSex() != null) {
            String sex = mDataStorage.getTeacherInfo().getSex();
            // Sex "1" picks the boy image and any other non-null value picks the girl image.
            // Missing data leaves the layout's default image.
            if ("1".equals(sex)) {
                iv_person.setImageResource(R.drawable.live_business_person_boy);
            } else {
                iv_person.setImageResource(R.drawable.live_business_person_girl);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_recess_layout;
    }

    @Override
    public void initViews() {
        text_count = findViewById(R.id.text_count);
        iv_person = findViewById(R.id.iv_person);
        cl_parent = findViewById(R.id.cl_parent);
        // The view stays hidden until startRecess shows it.
        setVisibility(GONE);
        // 拦截点击，避免穿透到下层视图
        cl_parent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {

            }
        });
    }

    @Override
    public void initData() {
        // Each call builds a new Timer, Handler and task, since startRecess calls this before
        // every countdown.
        mTimer = new Timer();
        handler = new Handler(Looper.getMainLooper());
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (RecessView.this) {
                    totalTime -= COUNT_INTER_TIME;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // totalTime is read again on the main thread, so it may have changed since
                        // the decrement.
                        if (totalTime > 0) {
                            updateTime();
                        } else {
                            // Starting from 1,500 ms: the first tick leaves 500 and shows 00:00,
                            // and the next leaves −500 and ends the recess.
                            endRecess();
                        }
                    }
                });
            }
        };
        Log.d("RecessView", "=============》》加载课间消息视图: " + totalTime);
    }

    private Handler handler;


    public void startRecess() {
        // A total of zero or less shows nothing and schedules nothing.
        if (totalTime <= 0) {
            return;
        }
        // A cancelled Timer and an already scheduled task cannot be scheduled again, so each
        // countdown gets new ones.
        mTimer.cancel();
        initData();
        setVisibility(VISIBLE);
        updateTime();
        // The first run fires at once, so 60,000 ms shows 01:00 from the updateTime call above and
        // then changes to 00:59 straight away.
        mTimer.schedule(timerTask, 0, COUNT_INTER_TIME);
        Log.d("RecessView", "=============》》开始倒计时: " + totalTime);
    }

    private void updateTime() {
        Date date = new Date(totalTime);
        // UTC keeps the millisecond count a plain duration, with no shift from the local time-zone
        // offset.
        dataFormatTailer.setTimeZone(TimeZone.getTimeZone("UTC"));
        String remainingText = dataFormatTailer.format(date);
        text_count.setText("距离休息结束剩余 " + remainingText + "\n做眼保健操放松一下吧！");
    }

    public void endRecess() {
        if (mTimer != null) {
            // mTimer is null only if initData has never run. A tick already posted to the main
            // thread can still run after the cancel.
            mTimer.cancel();
        }
        setVisibility(GONE);
        Log.d("RecessView", "=============》》结束倒计时: " + totalTime);
        // Posts every time it is called, both when the countdown runs out and when the driver ends
        // the recess.
        PluginEventBus.onEvent(IRecessKey.EVENT_KEY, new PluginEventData(getClass(), IRecessKey.END_RECESS));
    }

    public void setTotalTime(long totalTime) {
        // Locks the same monitor as the tick's decrement, so a new total cannot be lost to a
        // subtraction running at the same time.
        synchronized (this) {
            this.totalTime = totalTime;
        }
        Log.d("RecessView", "=============》》设置倒计时时长: " + totalTime);
    }
}
