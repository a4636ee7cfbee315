/*
 * Hosts a single RtcTeammateView for an on-stage student inside a live plugin view. Status,
 * open-video and open-audio flags, the video view, speaker volume and redraw requests are all
 * forwarded to that one tile.
 */
package com.evrirex.meta.modules.plugin.commonrtc.view;

import android.content.Context;
import android.view.View;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewType;

public class SingleOnstagePager extends BaseLivePluginView {

    private static final String TAG = SingleOnstagePager.class.getSimpleName();
    private RtcTeammateView studentView;

    public SingleOnstagePager(Context context) {
        super(context);
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_rtc_onstage_pagr;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Bound here; every forwarding method except invalidateStream assumes this lookup has run
        // and succeeded.
        studentView = findViewById(R.id.onstage_student_view);
    }

    public void invalidateUser(ViewType viewType, long userId) {
        studentView.invalidate();
    }

    public void speakVolume(long userId, int volume) {
        studentView.reportAudioVolumeOfSpeaker(volume);
    }

    /**
     * chatInit becomes the tile's open-video flag and initTeach its open-audio flag, both set
     * after the status.
     */
    public void showView(GroupClassUserRtcStatus userRtcStatus, int positionV, int size, boolean chatInit, boolean initTeach) {
        studentView.setUserStatus(userRtcStatus);
        studentView.setOpenVideo(chatInit);
        studentView.setOpenAudio(initTeach);
    }

    public void setVideoView(long uid, View videoView) {
        studentView.setVideoView(videoView);
    }

    public void invalidateStream() {
        // The only forwarding call that tolerates the tile not being bound yet.
        if (studentView != null) {
            studentView.invalidate();
        }
    }


    public RtcTeammateView getStudentView() {
        return studentView;
    }

    public void initListener() {
    }
}
