/*
 * Holds the settings used to set up an RTC session for one user: role, video and audio
 * configuration, local capture and push behavior, remote pull behavior, and optional content
 * inspection settings. Each instance starts with its own default objects. The defaults are the
 * audience role, fixed-landscape video at the default size and bitrate, music-mode audio, no local
 * capture with both pushes muted, and normal pulling of remote audio and video. Getters return the
 * held objects themselves, so changing one changes this strategy.
 */
package com.evrirex.meta.base.live.rtc.strategy;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.rtc.constants.StreamConstants;

public abstract class BaseStrategy {
    private RTCEngine.RTCRole role = RTCEngine.RTCRole.RTCRoleAudience;
    /**
     * The video defaults use the default width, height and bitrate with the student fps, locked to
     * landscape orientation.
     */
    private VideoConfiguration videoConfiguration = new VideoConfiguration(StreamConstants.RTC_VIDEO_WIDTH_DEFAULT, StreamConstants.RTC_VIDEO_HEIGHT_DEFAULT, StreamConstants.STUDENT_VIDEO_FPS, StreamConstants.RTC_VIDEO_BITRATE_DEFAULT, RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_LANDSCAPE);
    private AudioConfiguration audioConfiguration = new AudioConfiguration(StreamConstants.STUDENT_AUDIO_BITRATE_DEFAULT, RTCEngine.RTCAudioMode.Mode_Music);
    /**
     * The arguments map to capture video, capture audio, mute video push and mute audio push. So
     * the defaults capture nothing and mute both pushes.
     */
    private LocalBehavior localBehavior = new LocalBehavior(
            // 本地不采集音视频，默认 audience
            false,
            false,
            // 音视频都默认是静音推流
            true,
            true
    );
    /**
     * Both mute-pull flags are false, so remote audio and video are pulled normally.
     */
    private RemoteBehavior remoteBehavior = new RemoteBehavior(
            // 默认是正常拉音视频流
            false,
            false
    );

    // 黑屏检测配置
    private ContentInspectConfiguration contentInspectConfiguration;
    // 黑屏检测附加配置
    private ContentInspectExtraConfiguration contentInspectExtraConfiguration;

    public BaseStrategy() {
    }

    public BaseStrategy(RTCEngine.RTCRole role) {
        this.role = role;
    }

    /**
     * The role, local and remote setters return this, so they can be chained. The audio and video
     * setters return void and end a chain.
     */
    public BaseStrategy setRole(RTCEngine.RTCRole role) {
        this.role = role;
        return this;
    }

    public BaseStrategy setLocalBehavior(LocalBehavior localBehavior) {
        this.localBehavior = localBehavior;
        return this;
    }

    public BaseStrategy setRemoteBehavior(RemoteBehavior remoteBehavior) {
        this.remoteBehavior = remoteBehavior;
        return this;
    }

    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        this.audioConfiguration = audioConfiguration;
    }

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public RTCEngine.RTCRole getRole() {
        return role;
    }

    public AudioConfiguration getAudioConfiguration() {
        return audioConfiguration;
    }

    /**
     * This is null unless setContentInspectConfiguration has been called, and the same holds for
     * the extra configuration.
     */
    public ContentInspectConfiguration getContentInspectConfiguration() {
        return contentInspectConfiguration;
    }

    public void setContentInspectConfiguration(ContentInspectConfiguration contentInspectConfiguration) {
        this.contentInspectConfiguration = contentInspectConfiguration;
    }

    public ContentInspectExtraConfiguration getContentInspectExtraConfiguration() {
        return contentInspectExtraConfiguration;
    }

    public void setContentInspectExtraConfiguration(ContentInspectExtraConfiguration contentInspectExtraConfiguration) {
        this.contentInspectExtraConfiguration = contentInspectExtraConfiguration;
    }

    public LocalBehavior getLocalBehavior() {
        return localBehavior;
    }

    public RemoteBehavior getRemoteBehavior() {
        return remoteBehavior;
    }
}
