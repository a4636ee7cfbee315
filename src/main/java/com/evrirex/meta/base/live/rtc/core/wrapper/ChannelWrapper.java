package com.evrirex.meta.base.live.rtc.core.wrapper;

import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.RTCEngine;

/**
 * A room that is one more channel on a shared engine. Channel calls (token, join, subscriptions,
 * role, pushed media) go to its own channel; device calls (capture, preview, encoder, logs) go to
 * the engine and so count for every room on it.
 */
public class ChannelWrapper implements IRoomImpl {

    private final RTCEngine rtcEngine;
    private final RTCEngine.RTCChannel channel;

    public ChannelWrapper(RTCEngine rtcEngine, RTCEngine.RtcEngineEventObserver listener) {
        this.rtcEngine = rtcEngine;
        this.channel = rtcEngine.createChannel();
        channel.setRtcEngineEventListener(listener);
    }

    @Override
    public void setRtcEngineEventListener(RTCEngine.RtcEngineEventObserver listener) {
        channel.setRtcEngineEventListener(listener);
    }

    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener) {
        rtcEngine.setMediaAudioProcessListener(listener);
    }

    @Override
    public void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener) {
        rtcEngine.setMediaVideoProcessListener(listener);
    }

    @Override
    public int initWithToken(String token) {
        return channel.initWithToken(token);
    }

    @Override
    public int joinRoom() {
        return channel.joinRoom();
    }

    @Override
    public void leaveRoom() {
        channel.leaveRoom();
    }

    @Override
    public void destroy() {
        channel.destroy();
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int fps, int bitrate, RTCEngine.RTC_ORIENTATION_MODE mode) {
        rtcEngine.setVideoEncoderConfiguration(width, height, fps, bitrate, mode);
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode mode) {
        return rtcEngine.setAudioMode(mode);
    }

    @Override
    public void setParams(String params) {
        rtcEngine.setParams(params);
    }

    @Override
    public void enableContentInspect(boolean enable, int interval) {
        rtcEngine.enableContentInspect(enable, interval);
    }

    @Override
    public void contentInspectExtra(String extra, RTCEngine.InspectMode[] modes) {
        rtcEngine.contentInspectExtra(extra, modes);
    }

    @Override
    public void setRecordingAudioParameters(int sampleRate, int channel) {
        rtcEngine.setRecordingAudioParameters(sampleRate, channel);
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return channel.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return channel.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    @Override
    public void setRemoteSubscribeFallbackOption(int option) {
        rtcEngine.setRemoteSubscribeFallbackOption(option);
    }

    @Override
    public void setRtcEngineLog(String path, RTCEngine.RTCEngineLogLevel level) {
        rtcEngine.setRtcEngineLog(path, level);
    }

    @Override
    public int setRole(RTCEngine.RTCRole role) {
        return channel.setRole(role);
    }

    @Override
    public void enableLocalVideo(boolean enable) {
        rtcEngine.enableLocalVideo(enable);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        rtcEngine.muteLocalVideo(mute);
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        rtcEngine.enableLocalAudio(enable);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        rtcEngine.muteLocalAudio(mute);
    }

    @Override
    public void muteRemoteAudio(long uid, boolean mute) {
        channel.muteRemoteAudio(uid, mute);
    }

    @Override
    public void muteRemoteVideo(long uid, boolean mute) {
        channel.muteRemoteVideo(uid, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        channel.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        channel.muteAllRemoteVideo(mute);
    }

    @Override
    public void enableLastmileProbeTest() {
        rtcEngine.enableLastmileProbeTest();
    }

    @Override
    public void disableLastmileProbeTest() {
        rtcEngine.disableLastmileProbeTest();
    }

    @Override
    public int setupLocalVideo(View view) {
        return rtcEngine.setupLocalVideo(view);
    }

    @Override
    public void setupRemoteVideo(View view, long uid) {
        channel.setupRemoteVideo(view, uid);
    }

    @Override
    public void startPreview() {
        rtcEngine.startPreview();
    }

    @Override
    public void stopPreview() {
        rtcEngine.stopPreview();
    }

    @Override
    public void switchCamera() {
        rtcEngine.switchCamera();
    }

    @Override
    public void setRemoteVolume(long uid, int volume) {
        channel.setRemoteVolume(uid, volume);
    }

    @Override
    public long getTimestamp(int type) {
        return rtcEngine.getTimestamp(type);
    }

    @Override
    public SurfaceView createRendererView() {
        return rtcEngine.createRendererView();
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        rtcEngine.setRemoteRenderMode(uid, mode);
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode) {
        rtcEngine.setLocalRenderMode(mode);
    }

    @Override
    public void setMirror(boolean mirror) {
        rtcEngine.setMirror(mirror);
    }

    @Override
    public void setRemoteMirror(boolean mirror) {
        rtcEngine.setRemoteMirror(mirror);
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int action) {
        return rtcEngine.applyRemoteStreamSubscribeAdvice(uid, action);
    }

    @Override
    public void enableExternalVideo(boolean enable) {
        rtcEngine.enableExternalVideo(enable);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall) {
        return rtcEngine.setPlaybackAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channel, int type, int samples) {
        return this.channel.pushExternalAudioFrame(data, timestamp, sampleRate, channel, type, samples);
    }

    @Override
    public boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree) {
        return channel.sendCustomVideoData(data, width, height, linesize, degree);
    }

    @Override
    public void sendCustomPCMData(byte[] data) {
        channel.sendCustomPCMData(data);
    }
}
