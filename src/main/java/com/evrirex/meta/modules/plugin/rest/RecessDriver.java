/*
 * Plugin driver that, on construction, adds a RecessView covering the whole live region. It turns
 * room_recess messages into a countdown and recess events. onMessage parses the JSON and takes the
 * remaining time as the end time minus the server's current time, both in seconds converted to
 * milliseconds. It passes that time to the view and starts the countdown. It then posts
 * START_RECESS or END_RECESS under the recess event key and logs the recess state. A Unity
 * "plugin_recess_show" message starts a fixed 30-second countdown and posts no driver event. Any
 * exception while a message is handled is caught and printed.
 */
package com.evrirex.meta.modules.plugin.rest;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;

import java.text.SimpleDateFormat;

public class RecessDriver extends BaseLivePluginDriver {

    public static final String ROOM_RECESS = "room_recess";


    private final RecessView recessView;

    public RecessDriver(final ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        recessView = new RecessView(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider);
        // The view is registered at the "recess" view level over the "all" region.
        liveRoomProvider.addView(this, recessView, mPluginConfData.getViewLevel("recess"), new LiveViewRegion("all"));
        logger.d("RecessDriver=======》》》》》加载课间插件");
    }


    @Override
    public void onMessage(String event, String data) {
        logger.d("RecessDriver=======》》》》》收到课间消息");
        if (TextUtils.equals(ROOM_RECESS, event)) {
            try {
                logger.d("RecessDriver=======》》》》》解析课间消息: " + data);
                RecessBean recessBean = GsonUtils.fromJson(data, RecessBean.class);
                RecessBean.RoomRecessDTO room_recess = recessBean.getRoom_recess();
                // A message with no room_recess object or an empty end time is dropped: no
                // countdown, no event.
                if (room_recess == null || TextUtils.isEmpty(room_recess.getEndTime())) {
                    return;
                }
                String endTimeSec = room_recess.getEndTime();
                SimpleDateFormat dataFormatTailer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String endTimeText = dataFormatTailer.format(Long.parseLong(endTimeSec) * 1000);
                String localTime = dataFormatTailer.format(System.currentTimeMillis());
                logger.d("RecessDriver=======》》》结束时间" + endTimeText);
                logger.d("RecessDriver=======》》》当前时间" + localTime);
                // alterTime is read only to be logged. It has no part in the remaining-time
                // calculation.
                long alterTime = ShareDataManager.getInstance().getLong("sys_client_alter_time", 0, ShareDataManager.SHAREDATA_USER);
                // 剩余时长按服务器当前时间计算
                long remainingMillis = Long.parseLong(endTimeSec) * 1000 - mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime()*1000;
                logger.d("RecessDriver=======》》》alterTime秒" + (alterTime / 1000L));
                logger.d("RecessDriver=======》》》total秒" + (remainingMillis / 1000L));
                // With endTime "1000" and a server time of 940, remainingMillis is 1,000,000 −
                // 940,000 = 60,000, a one-minute countdown. startRecess returns at once when the
                // value is zero or less, so an expired recess shows nothing.
                recessView.setTotalTime(remainingMillis);
                recessView.startRecess();
                PluginEventData eventData;
                // && short-circuits, so getPub() is read only when time remains. A missing pub
                // counts as true, matching the countdown that has already started.
                if (remainingMillis > 0 && !Boolean.FALSE.equals(room_recess.getPub())) {
                    eventData = new PluginEventData(getClass(), IRecessKey.START_RECESS);
                    LiveRoomLog.commandLog(mLiveRoomProvider.getDLLogger(), "class_interval", "课间", "1");
                    LiveRoomLog.setRecess(true);
                    logger.d("RecessDriver=======》》》发送课间休息消息");
                } else {
                    // A recess that ends also ends on screen: the countdown stops and hides.
                    recessView.endRecess();
                    eventData = new PluginEventData(getClass(), IRecessKey.END_RECESS);
                    LiveRoomLog.commandLog(mLiveRoomProvider.getDLLogger(), "class_interval", "课间", "2");
                    LiveRoomLog.setRecess(false);
                    logger.d("RecessDriver=======》》》发送课间上课消息");
                }
                // In the end branch, RecessView.endRecess has already posted END_RECESS as well,
                // so listeners can receive it twice for one message.
                PluginEventBus.onEvent(IRecessKey.EVENT_KEY, eventData);
            } catch (Exception e) {
                // Catches NumberFormatException from a non-numeric end time, Gson parse failures,
                // and a null recessBean when the data is empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnityMessage(String type, String event) {
        super.onUnityMessage(type, event);
        switch (type) {
            case "plugin_recess_show":
                // 30,000 ms, shown first as 00:30.
                recessView.setTotalTime(30 * 1000);
                recessView.startRecess();
                break;
        }
    }


    @Override
    public void onDestroy() {

    }
}
