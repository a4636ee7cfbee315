/*
 * Shows a network-loss overlay and an exit dialog for a live room, driven by "local_net_status"
 * messages. Statuses 0, 1, 2, 3 or 5 arm two delayed messages on a main-thread handler: after 3
 * seconds a full-screen loading overlay is attached and animated, and after 15 seconds an exit
 * dialog appears. Status 4 detaches the overlay and cancels both pending messages, so a recovery
 * inside the window stops whatever has not fired yet. The mStartCountDown flag keeps repeated bad
 * statuses from re-arming the timers, and onDestroy drops anything still pending.
 */
package com.evrirex.meta.modules.plugin.ircstatus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.ui.dialog.LiveAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class IrcStatusDriver extends BaseLivePluginDriver {

    private final StatusLoadingView loadingView;
    /**
     * Set when the timers are armed and cleared only by status 4, so it stays true even after both
     * timers have fired; no new countdown starts until a status 4 arrives.
     */
    private boolean mStartCountDown;
    private static final int TYPE_DISCOUNT_TIMEOUT = 1;
    private static final int TYPE_IRC_TIMEOUT = 2;

    public IrcStatusDriver(ILiveRoomProvider roomProvider, Bundle data) {
        super(roomProvider, data);
        loadingView = new StatusLoadingView(roomProvider.getWeakRefContext().get());
        mStartCountDown = false;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == TYPE_DISCOUNT_TIMEOUT) {
                showDialog();
            } else if (message.what == TYPE_IRC_TIMEOUT) {
                // A null parent means the overlay is not attached, so a second timeout cannot add
                // it twice.
                if (loadingView.getParent() == null) {
                    mLiveRoomProvider.addView(IrcStatusDriver.this, loadingView, mPluginConfData.getViewLevel("loading"), new LiveViewRegion("all"));
                    loadingView.startAnim();
                }
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending message on this handler, which covers both
            // timers.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMessage(String type, String message) {
        if ("local_net_status".equals(type)) {
            try {
                JSONObject result = new JSONObject(message);
                // optInt yields 0 when "status" is missing or not a number, so such a message
                // counts as a bad status and starts the countdown.
                int status = result.optInt("status");
                if (status == 0 || status == 1 || status == 2 || status == 3 || status == 5) {
                    if (mHandler != null && !mStartCountDown) {
                        // For example, a bad status at t=0 adds the overlay at 3000 ms and shows
                        // the dialog at 15000 ms, unless a status 4 arrives first.
                        mHandler.sendEmptyMessageDelayed(TYPE_IRC_TIMEOUT, 3000);
                        mHandler.sendEmptyMessageDelayed(TYPE_DISCOUNT_TIMEOUT, 15 * 1000);
                        mStartCountDown = true;
                    }
                } else if (status == 4) {
                    if (loadingView.getParent() != null) {
                        mLiveRoomProvider.removeView(loadingView);
                        loadingView.stopAnim();
                    }
                    if (mHandler != null) {
                        // Clearing the flag lets the next bad status start a fresh 3 s / 15 s
                        // countdown.
                        mStartCountDown = false;
                        mHandler.removeMessages(TYPE_IRC_TIMEOUT);
                        mHandler.removeMessages(TYPE_DISCOUNT_TIMEOUT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        // A new dialog is built on every timeout, using the room context held through a weak
        // reference.
        LiveAlertDialog alertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), ContextManager.getApplication(), false, 6);
        alertDialog.initInfo("当前网络不可用，\n请检查网络退出重进。", "");
        alertDialog.setVerifyShowText("确定退出");
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is first offered to the plugin click listeners, and the room is left
                // only if none of them consumes it.
                if (mLiveRoomProvider != null && !mLiveRoomProvider.dispatchPluginClickListener(v)) {
                    mLiveRoomProvider.backLiveRoom();
                }
            }
        });
        alertDialog.showDialog();
    }
}
