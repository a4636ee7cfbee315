/*
 * Plugin view for the audio-record layout that keeps a live-room provider. Its hooks for logging,
 * sending messages and hiding the permission prompt do nothing here, and sendIRCMsg reports false,
 * so any real behavior must come from overrides. hide simply forwards to hidePermission. A
 * main-thread handler is created lazily on first request and then reused.
 */
package com.evrirex.meta.modules.plugin.menu.view;

import android.content.Context;
import android.os.Handler;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class NextMenuView extends BaseLivePluginView {
    private static final String TAG = NextMenuView.class.getSimpleName();
    private final ILiveRoomProvider mLiveRoomProvider;
    private Handler uiHandler = null;
    public NextMenuView(ILiveRoomProvider liveRoomProvider, Context context) {
        super(context);
        this.mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_audio_record;
    }

    protected void logd(String msg, String detail) {
    }

    protected boolean sendIRCMsg(String message) {
        return false;
    }

    public void hidePermission() {
    }

    @Override
    public void initViews(){
        super.initViews();
    }

    private Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = AppMainHandler.createMainHandler();
        }
        return uiHandler;
    }

    public void hide() {
        hidePermission();
    }
}
