/*
 * Adds the audio record panel to the live room and passes show and hide events to it. The
 * constructor reads the context, keeps the provider and then calls initialize(), so the panel is
 * built with both and is registered with the provider before any event arrives. Show and hide
 * events come in through onUnityMessage. Each activity result and each lifecycle start re-checks
 * RECORD_AUDIO and removes the panel's permission prompt once it is granted.
 */
package com.evrirex.meta.modules.plugin.audiorecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.modules.plugin.audiorecord.view.NextAudioRecordPannelView;

/**
 * 音频录制，录制MP3格式
 * */
public class NextAudioRecorderDriver extends BaseLivePluginDriver {

    public static final String PLUGIN_NAME = "plugin.audiorecord";
    private ILiveRoomProvider mLiveRoomProvider;
    private NextAudioRecordPannelView mPannelView;
    private Context mContext;

    public NextAudioRecorderDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The context must be read before initialize() runs, because the panel is built with it.
        mContext = liveRoomProvider.getWeakRefContext().get();
        mLiveRoomProvider = liveRoomProvider;
        initialize();
    }

    private void initialize() {
        mPannelView = new NextAudioRecordPannelView(mLiveRoomProvider, mContext);
        // Registers the panel with this driver as owner, under the key "view_audio_record" and the
        // region "all".
        mLiveRoomProvider.addView(this, mPannelView, "view_audio_record", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        // Only hides the panel, its wave and its permission prompt.
        if (mPannelView != null) {
            mPannelView.hide();
        }
    }

    @Override
    public void onMessage(String type, String systemMessage) {

    }

    @Override
    public void onUnityMessage(String eventCode, String systemMessage) {
        super.onUnityMessage(eventCode, systemMessage);
        // mPannelView is set in the constructor, so these branches can use it without a null
        // check. The show message is passed through unparsed, and the panel reads its recording
        // parameters from it. Any other event code is ignored.
        switch (eventCode) {
            case "plugin.audiorecord.show":
                mPannelView.show(systemMessage);
                break;

            case "plugin.audiorecord.hide":
                mPannelView.hide();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so every activity result re-checks the
        // permission.
        if (XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            if (mPannelView != null) {
                mPannelView.hidePermission();
            }
        }
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner lifecycleOwner) {
        super.onLifecycleStart(lifecycleOwner);
        // Repeats the check on each lifecycle start, so a grant made while the activity was
        // stopped also removes the prompt.
        if (mContext != null) {
            if (XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                if (mPannelView != null) {
                    mPannelView.hidePermission();
                }
            }
        }
    }
}
