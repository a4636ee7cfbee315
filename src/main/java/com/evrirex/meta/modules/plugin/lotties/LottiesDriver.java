/*
 * Lottie animation plugin that attaches one full-screen panel at view level "view_lotties" when it
 * is constructed. Unity messages named "plugin.lottie.play" pass their JSON on to the panel's
 * show, and every other function name is only logged. Room messages are ignored, and onDestroy
 * only hides the panel.
 */
package com.evrirex.meta.modules.plugin.lotties;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.modules.plugin.lotties.view.LottiesPannelView;

/**
 * Lottie 动画插件
 */
public class LottiesDriver extends BaseLivePluginDriver {

    public final static String PLUGIN_LOTTIE_NAME = "plugin.lottie";
    public final static String PLUGIN_LIFECYCLE_NAME = "plugin.lifecycle";

    private Context mContext;
    /**
     * Assigned in the constructor before initialize runs, because initialize adds the panel
     * through it.
     */
    private ILiveRoomProvider mLiveRoomProvider;

    private LottiesPannelView mPannelView;

    public LottiesDriver(ILiveRoomProvider roomProvider, Bundle data) {
        super(roomProvider,data);
        mContext = roomProvider.getWeakRefContext().get();
        mLiveRoomProvider = roomProvider;
        // Must come after mContext and mLiveRoomProvider are set, since the panel is built with
        // that context and added through that provider.
        initialize();
    }

    private void initialize(){
        mPannelView = new LottiesPannelView(mContext);
        mLiveRoomProvider.addView(this, mPannelView, "view_lotties", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        if (mPannelView != null) {
            mPannelView.hide();
        }
    }

    @Override
    public void onMessage(String message, String jsonStr) {
    }

    @Override
    public void onUnityMessage(String functionName, String jsonStr) {
        super.onUnityMessage(functionName, jsonStr);
        // 处理来自Unity的消息
        switch (functionName) {
            // Compile-time constant "plugin.lottie.play"; any other plugin.lottie.* name falls
            // through to default.
            case PLUGIN_LOTTIE_NAME + ".play":
                if (mPannelView != null) {
                    mPannelView.show(jsonStr);
                } else {
                    Loger.w(TAG, "mPannelView is null In lottiesDriver.");
                }
                break;
            default:
                Loger.w("Driver 不支持此指令" + functionName + " " + jsonStr);
                break;
        }
    }

}
