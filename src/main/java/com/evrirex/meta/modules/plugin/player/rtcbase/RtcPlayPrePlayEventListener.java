package com.evrirex.meta.modules.plugin.player.rtcbase;

import android.view.SurfaceView;

/**
 * Callbacks for the pre-play stage: a render view created on joining the channel, or a failed
 * join.
 */
public interface RtcPlayPrePlayEventListener {

    /**
     * 加入频道渲染view
     * @param localView
     */
    void onRenderViewCreated(SurfaceView localView);

    /**
     * 加入RTC 频道失败
     */
    void onInitChannelError();

}
