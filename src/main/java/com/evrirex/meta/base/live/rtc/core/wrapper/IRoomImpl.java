package com.evrirex.meta.base.live.rtc.core.wrapper;

import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.RTCEngine;

/**
 * What an RtcRoom runs on: a whole engine (EngineWrapper) or one channel on a shared engine
 * (ChannelWrapper).
 */
public interface IRoomImpl {

    void setRtcEngineEventListener(RTCEngine.RtcEngineEventObserver listener);

    void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener);

    void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener);

    int initWithToken(String token);

    int joinRoom();

    void leaveRoom();

    void destroy();

    void setVideoEncoderConfiguration(int width, int height, int fps, int bitrate, RTCEngine.RTC_ORIENTATION_MODE mode);

    int setAudioMode(RTCEngine.RTCAudioMode mode);

    void setParams(String params);

    void enableContentInspect(boolean enable, int interval);

    void contentInspectExtra(String extra, RTCEngine.InspectMode[] modes);

    void setRecordingAudioParameters(int sampleRate, int channel);

    int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    void setRemoteSubscribeFallbackOption(int option);

    void setRtcEngineLog(String path, RTCEngine.RTCEngineLogLevel level);

    int setRole(RTCEngine.RTCRole role);

    void enableLocalVideo(boolean enable);

    void muteLocalVideo(boolean mute);

    void enableLocalAudio(boolean enable);

    void muteLocalAudio(boolean mute);

    void muteRemoteAudio(long uid, boolean mute);

    void muteRemoteVideo(long uid, boolean mute);

    void muteAllRemoteAudio(boolean mute);

    void muteAllRemoteVideo(boolean mute);

    void enableLastmileProbeTest();

    void disableLastmileProbeTest();

    int setupLocalVideo(View view);

    void setupRemoteVideo(View view, long uid);

    void startPreview();

    void stopPreview();

    void switchCamera();

    void setRemoteVolume(long uid, int volume);

    long getTimestamp(int type);

    SurfaceView createRendererView();

    void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode);

    void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode);

    void setMirror(boolean mirror);

    void setRemoteMirror(boolean mirror);

    int applyRemoteStreamSubscribeAdvice(long uid, int action);

    void enableExternalVideo(boolean enable);

    int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall);

    int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channel, int type, int samples);

    boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree);

    void sendCustomPCMData(byte[] data);
}
