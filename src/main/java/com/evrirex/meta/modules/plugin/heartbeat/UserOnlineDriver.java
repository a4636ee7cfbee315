/*
 * Plugin driver that owns a heartbeat sender and ties it to room events and lifecycle. The
 * constructor creates and starts the sender, then registers a single observer under both
 * "recess_op" and "ISignInKey". That observer switches the sender's recess state, which controls
 * the isLive value in later heartbeats. Resume and pause set the sender's suspend flag, and
 * onDestroy stops the sender and unregisters both keys.
 */
package com.evrirex.meta.modules.plugin.heartbeat;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;

public class UserOnlineDriver extends BaseLivePluginDriver {

    private UserOnlineBll mOnlineBll;

    public UserOnlineDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Created and started in the constructor, so heartbeats begin as soon as the driver
        // exists.
        mOnlineBll = new UserOnlineBll(liveRoomProvider);
        mOnlineBll.start();
        // recessObserver is declared below, but as a field initializer it runs before this
        // constructor body, so it is already set here.
        PluginEventBus.register(this, "recess_op",recessObserver);
        //监听签到
        PluginEventBus.register(this, "ISignInKey",recessObserver);

    }

    @Override
    public void onMessage(String key, String msg) {

    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mOnlineBll != null) {
            // Resume clears the sender's suspend flag; pause sets it.
            mOnlineBll.setSuspend(false);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mOnlineBll != null) {
            mOnlineBll.setSuspend(true);
        }
    }

    @Override
    public void onDestroy() {
        if (mOnlineBll != null) {
            mOnlineBll.onDestroy();
        }
        // Both keys must be unregistered because the constructor registered the same observer
        // under each.
        PluginEventBus.unregister("recess_op",recessObserver);
        PluginEventBus.unregister("ISignInKey",recessObserver);
    }

    private Observer<PluginEventData> recessObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            Loger.d(TAG, "" + pluginEventData.getOperation());
            // Operations other than the three cases below leave the recess state unchanged.
            switch (pluginEventData.getOperation()) {
                case "start_recess":
                    mOnlineBll.setRecessing(true);
                    logger.d("RecessDriver=======》》收到课间消息: 休息");
                    break;
                case "end_recess":
                    mOnlineBll.setRecessing(false);
                    logger.d("RecessDriver=======》》收到课间消息: 上课");
                    break;
                // Class end is treated like a recess, so later heartbeats report isLive "0".
                case "classover":
                    mOnlineBll.setRecessing(true);
                    logger.d("RecessDriver=======》》收到课程结束消息: 结束");
                    break;
            }
        }
    };

}
