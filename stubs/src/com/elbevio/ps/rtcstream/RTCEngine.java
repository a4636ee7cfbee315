package com.elbevio.ps.rtcstream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RTC SDK's engine (no media servers here). Engines live in this process and share
 * their rooms: a channel that joins a room is a remote user to every other channel in it, so a
 * second engine (a teacher in a test or a run) joined to the same channel shows up to the student
 * with join, first audio/video frame, volume and offline events.
 *
 * A token is "rtc:&lt;channel&gt;:&lt;uid&gt;" (as the backend stand-in hands them out); the uid in it is
 * the local user's uid. Another token gives RTCEngineErrorCodeInvalidToken after joinRoom.
 * A user publishes video while its role is broadcaster and its local video is enabled and unmuted
 * (audio the same); a receiver gets a user's first frame once it subscribes to that stream (not
 * muted one by one, by default or all at once), and didVideoMuted/didAudioMuted when the user stops or
 * starts publishing. Speech is PCM handed to sendCustomPCMData or
 * pushExternalAudioFrame: its level is reported to the sender (uid 0) and to the receivers that
 * subscribe to its audio, and the PCM goes to the audio process listeners.
 * Like the SDK, whatever the role, an engine captures the microphone (android.media.AudioRecord, 16 kHz
 * mono, 100 ms a frame in real time) while its local audio is enabled and one of its channels is joined,
 * and hands that PCM to its audio process listener (didCapturedAuidoData); an engine without a listener
 * (a teacher of the tests, on another device) does not read this device's microphone.
 * Every callback is posted to the main thread.
 */
public class RTCEngine {

    public enum RTCRole {RTCRoleBroadcaster, RTCRoleAudience}

    public enum RTCAudioMode {Mode_Music}

    public enum RTC_ORIENTATION_MODE {RTC_ORIENTATION_MODE_FIXED_LANDSCAPE}

    public enum RTCEngineLogLevel {RTCENGINE_LOG_FILTER_INFO}

    public enum RTCAppState {APP_STATE_BACKGROUND, APP_STATE_FOREGROUND}

    public enum RTCEngineErrorCode {RTCEngineErrorCodeInvalidToken, RTCEngineErrorCodeTokenExpired, RTC_ERR_AUDIOTRACKOVERFLOW}

    public enum RTC_LASTMILE_QUALITY {RTC_LASTMILE_QUALITY_UNKNOWN, RTC_LASTMILE_QUALITY_EXCELLENT}

    public enum RTCVideoRenderMode {RTCVideoRenderModeHidden}

    public enum RawAudioFrameOpMode {RAW_AUDIO_FRAME_OP_MODE_READ_ONLY}

    public enum InspectMode {INSPECT_MODE_SUPERVISE}

    public static class RTCAudioData {
        public byte[] buffer;
        public int bufferLength;
        public int samples;
    }

    public static class RTCVideoData {
        public byte[] buffer;
        public int width;
        public int height;
    }

    public static class RTCAudioStats {
    }

    public static class ReportRtcStats {
    }

    public static class RTCChannelMediaInfo {
        public final String token;

        public RTCChannelMediaInfo(String token) {
            this.token = token;
        }
    }

    public static class RTCChannelMediaRelayConfiguration {
        private RTCChannelMediaInfo[] destInfos;

        public void setDestChannelInfo(RTCChannelMediaInfo[] destInfos) {
            this.destInfos = destInfos;
        }
    }

    public interface IRTCMediaAudioProcess {
        void didCapturedAuidoData(RTCAudioData audioData);

        void didRenderAudioData(long uid, RTCAudioData audioData);
    }

    public interface IRTCMediaVideoProcess {
        void didRenderVideoData(long uid, RTCVideoData videoData);

        void didCapturedVideoData(RTCVideoData videoData);
    }

    /**
     * Engine and channel events; every method is a no-op to override.
     */
    public static class RtcEngineEventObserver {
        public void localUserJoindWithUid(long uid) {
        }

        public void remoteUserJoinWitnUid(long uid) {
        }

        public void remotefirstVideoRecvWithUid(long uid) {
        }

        public void remotefirstAudioRecvWithUid(long uid) {
        }

        public void didOfflineOfUid(long uid) {
        }

        public void didAudioMuted(long uid, boolean muted) {
        }

        public void didVideoMuted(long uid, boolean muted) {
        }

        public void connectionChangedToState(RTCConnectionStateType state, String reason) {
        }

        public void onOnceLastMileQuality(RTC_LASTMILE_QUALITY quality) {
        }

        public void didOccurError(RTCEngineErrorCode code) {
        }

        public void onRemoteVideoStateChanged(long uid, int state) {
        }

        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
        }

        public void onStreamMessage(long uid, byte[] data) {
        }

        public void onEngineChangeNotify() {
        }

        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
        }

        public void onEngineCreateError(int errorCode, String msg) {
        }

        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        }

        public void onPlayMusicSateChanged(int state, int reason) {
        }

        public void onAudioStats(RTCAudioStats stats) {
        }

        public void onStreamPublished(String url, int errCode) {
        }

        public void onStreamUnpublished(String url) {
        }

        public void onVideoBufferingStateChanged(long uid, int state, long flux) {
        }

        public void onLeaveChannel() {
        }
    }

    /** channel name -> the channels joined to it, in every engine of the process */
    private static final Map<String, List<RTCChannel>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final RTCChannel channel;
    private final List<RTCChannel> channels = new ArrayList<>();
    private boolean localVideoEnabled;
    private boolean localAudioEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private boolean allRemoteVideoMuted;
    private RTCAppState appState = RTCAppState.APP_STATE_FOREGROUND;
    private IRTCMediaAudioProcess audioProcess;
    private IRTCMediaVideoProcess videoProcess;
    private volatile Thread capture;
    private RTCChannelMediaRelayConfiguration relayConfiguration;
    private View localView;
    private boolean previewing;
    private String params;
    private String logPath;

    public RTCEngine(Context context, RtcEngineEventObserver observer) {
        this.context = context;
        this.channel = createChannel();
        channel.setRtcEngineEventListener(observer);
    }

    /**
     * One more channel on this engine (its devices are the engine's).
     */
    public RTCChannel createChannel() {
        RTCChannel rtcChannel = new RTCChannel(this);
        channels.add(rtcChannel);
        return rtcChannel;
    }

    public SurfaceView createRendererView() {
        return new SurfaceView(context);
    }

    public int setupLocalVideo(View view) {
        localView = view;
        return 0;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void switchCamera() {
    }

    public void enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
        syncAll();
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
        syncAll();
    }

    public void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        syncAll();
        syncCapture();
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        syncAll();
    }

    /** For every channel of this engine, on top of their own settings. */
    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
        syncAll();
    }

    public void muteAllRemoteVideo(boolean mute) {
        allRemoteVideoMuted = mute;
        syncAll();
    }

    public void setAppState(RTCAppState state) {
        appState = state;
    }

    public int startChannelMediaRelay(RTCChannelMediaRelayConfiguration configuration) {
        relayConfiguration = configuration;
        return 0;
    }

    public int stopChannelMediaRelay() {
        relayConfiguration = null;
        return 0;
    }

    public void setMediaAudioProcessListener(IRTCMediaAudioProcess listener) {
        audioProcess = listener;
        syncCapture();
    }

    public void setMediaVideoProcessListener(IRTCMediaVideoProcess listener) {
        videoProcess = listener;
    }

    public void setVideoEncoderConfiguration(int width, int height, int fps, int bitrate, RTC_ORIENTATION_MODE mode) {
    }

    public int setAudioMode(RTCAudioMode mode) {
        return 0;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void enableContentInspect(boolean enable, int interval) {
    }

    public void contentInspectExtra(String extra, InspectMode[] modes) {
    }

    public void setRecordingAudioParameters(int sampleRate, int channel) {
    }

    public void setRtcEngineLog(String path, RTCEngineLogLevel level) {
        logPath = path;
    }

    public void enableLastmileProbeTest() {
        channel.post(new Event() {
            @Override
            public void on(RtcEngineEventObserver o) {
                o.onOnceLastMileQuality(RTC_LASTMILE_QUALITY.RTC_LASTMILE_QUALITY_EXCELLENT);
            }
        });
    }

    public void disableLastmileProbeTest() {
    }

    public void setLocalRenderMode(RTCVideoRenderMode mode) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRemoteMirror(boolean mirror) {
    }

    public void enableExternalVideo(boolean enable) {
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RawAudioFrameOpMode mode, int samplesPerCall) {
        return 0;
    }

    /**
     * Leaves and drops every channel of this engine.
     */
    public void destory() {
        for (RTCChannel c : new ArrayList<>(channels)) {
            c.destroy();
        }
    }

    // The engine's own channel

    public void setRtcEngineEventListener(RtcEngineEventObserver observer) {
        channel.setRtcEngineEventListener(observer);
    }

    public int initWithToken(String token) {
        return channel.initWithToken(token);
    }

    public int joinRoom() {
        return channel.joinRoom();
    }

    public void leaveRoom() {
        channel.leaveRoom();
    }

    public int setRole(RTCRole role) {
        return channel.setRole(role);
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return channel.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return channel.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    public void setRemoteSubscribeFallbackOption(int option) {
    }

    public void muteRemoteAudio(long uid, boolean mute) {
        channel.muteRemoteAudio(uid, mute);
    }

    public void muteRemoteVideo(long uid, boolean mute) {
        channel.muteRemoteVideo(uid, mute);
    }

    public void setupRemoteVideo(View view, long uid) {
        channel.setupRemoteVideo(view, uid);
    }

    public void setRemoteVolume(long uid, int volume) {
        channel.setRemoteVolume(uid, volume);
    }

    public void setRemoteRenderMode(long uid, RTCVideoRenderMode mode) {
    }

    public int applyRemoteStreamSubscribeAdvice(long uid, int action) {
        return 0;
    }

    public long getTimestamp(int type) {
        return 0;
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channelCount, int type, int samples) {
        return channel.pushExternalAudioFrame(data, timestamp, sampleRate, channelCount, type, samples);
    }

    public boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree) {
        return channel.sendCustomVideoData(data, width, height, linesize, degree);
    }

    public void sendCustomPCMData(byte[] data) {
        channel.sendCustomPCMData(data);
    }

    /** starts or ends the microphone's capture (see the class comment) */
    private synchronized void syncCapture() {
        boolean joined = false;
        for (RTCChannel c : channels) {
            joined |= c.joined;
        }
        boolean on = localAudioEnabled && audioProcess != null && joined;
        if (on && capture == null) {
            capture = new Thread(new Runnable() {
                @Override
                public void run() {
                    capture(Thread.currentThread());
                }
            }, "RTCCapture");
            capture.start();
        } else if (!on) {
            capture = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void capture(Thread self) {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(3200, AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        record.startRecording();
        long begin = System.currentTimeMillis();
        for (long ms = 0; capture == self; ms += 100) {
            long wait = begin + ms - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
            byte[] pcm = new byte[3200];
            int read = record.read(pcm, 0, pcm.length);
            IRTCMediaAudioProcess listener = audioProcess;
            if (read > 0 && listener != null && capture == self) {
                RTCAudioData audioData = new RTCAudioData();
                audioData.buffer = read == pcm.length ? pcm : Arrays.copyOf(pcm, read);
                audioData.bufferLength = read;
                audioData.samples = 16000;
                listener.didCapturedAuidoData(audioData);
            }
        }
        record.stop();
        record.release();
    }

    private interface Event {
        void on(RtcEngineEventObserver observer);
    }

    private static void syncAll() {
        synchronized (ROOMS) {
            for (List<RTCChannel> members : ROOMS.values()) {
                for (RTCChannel receiver : members) {
                    for (RTCChannel sender : members) {
                        if (sender != receiver) {
                            receiver.subscribe(sender);
                        }
                    }
                }
            }
        }
    }

    /**
     * One channel joined as one uid, on an engine.
     */
    public static class RTCChannel {
        private final RTCEngine engine;
        private RtcEngineEventObserver observer;
        private String token;
        private String channelName;
        private long uid;
        private boolean joined;
        private RTCRole role = RTCRole.RTCRoleAudience;
        private boolean defaultMuteAudio;
        private boolean defaultMuteVideo;
        private boolean allAudioMuted;
        private boolean allVideoMuted;
        private final Map<Long, Boolean> audioMuted = new HashMap<>();
        private final Map<Long, Boolean> videoMuted = new HashMap<>();
        private final Map<Long, Integer> volumes = new HashMap<>();
        private final Map<Long, View> remoteViews = new HashMap<>();
        private final Set<Long> firstVideo = new HashSet<>();
        private final Set<Long> firstAudio = new HashSet<>();
        /** whether each remote user published its video / audio when last seen */
        private final Map<Long, Boolean> videoPublished = new HashMap<>();
        private final Map<Long, Boolean> audioPublished = new HashMap<>();

        RTCChannel(RTCEngine engine) {
            this.engine = engine;
        }

        public void setRtcEngineEventListener(RtcEngineEventObserver observer) {
            this.observer = observer;
        }

        public int initWithToken(String token) {
            this.token = token;
            return 0;
        }

        public int joinRoom() {
            String[] parts = token == null ? new String[0] : token.split(":");
            long tokenUid = 0;
            if (parts.length == 3 && "rtc".equals(parts[0]) && !parts[1].isEmpty()) {
                try {
                    tokenUid = Long.parseLong(parts[2]);
                } catch (NumberFormatException e) {
                    tokenUid = 0;
                }
            }
            if (tokenUid <= 0) {
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.didOccurError(RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken);
                    }
                });
                return 0;
            }
            synchronized (ROOMS) {
                if (joined) {
                    return 0;
                }
                channelName = parts[1];
                uid = tokenUid;
                joined = true;
                List<RTCChannel> members = ROOMS.get(channelName);
                if (members == null) {
                    members = new ArrayList<>();
                    ROOMS.put(channelName, members);
                }
                final long myUid = uid;
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnected, "");
                        o.localUserJoindWithUid(myUid);
                    }
                });
                for (RTCChannel other : members) {
                    final long otherUid = other.uid;
                    post(new Event() {
                        @Override
                        public void on(RtcEngineEventObserver o) {
                            o.remoteUserJoinWitnUid(otherUid);
                        }
                    });
                    other.post(new Event() {
                        @Override
                        public void on(RtcEngineEventObserver o) {
                            o.remoteUserJoinWitnUid(myUid);
                        }
                    });
                }
                members.add(this);
            }
            syncAll();
            engine.syncCapture();
            return 0;
        }

        public void leaveRoom() {
            synchronized (ROOMS) {
                if (!joined) {
                    return;
                }
                joined = false;
                List<RTCChannel> members = ROOMS.get(channelName);
                members.remove(this);
                if (members.isEmpty()) {
                    ROOMS.remove(channelName);
                }
                final long myUid = uid;
                for (RTCChannel other : members) {
                    other.firstAudio.remove(myUid);
                    other.firstVideo.remove(myUid);
                    other.videoPublished.remove(myUid);
                    other.audioPublished.remove(myUid);
                    other.post(new Event() {
                        @Override
                        public void on(RtcEngineEventObserver o) {
                            o.didOfflineOfUid(myUid);
                        }
                    });
                }
                firstAudio.clear();
                firstVideo.clear();
                videoPublished.clear();
                audioPublished.clear();
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.onLeaveChannel();
                    }
                });
            }
            engine.syncCapture();
        }

        public void destroy() {
            leaveRoom();
            observer = null;
            engine.channels.remove(this);
        }

        public int setRole(RTCRole role) {
            this.role = role;
            syncAll();
            return 0;
        }

        public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
            defaultMuteAudio = mute;
            return 0;
        }

        public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
            defaultMuteVideo = mute;
            return 0;
        }

        public void muteRemoteAudio(long uid, boolean mute) {
            audioMuted.put(uid, mute);
            syncAll();
        }

        public void muteRemoteVideo(long uid, boolean mute) {
            videoMuted.put(uid, mute);
            syncAll();
        }

        public void muteAllRemoteAudio(boolean mute) {
            allAudioMuted = mute;
            syncAll();
        }

        public void muteAllRemoteVideo(boolean mute) {
            allVideoMuted = mute;
            syncAll();
        }

        public void setupRemoteVideo(View view, long uid) {
            remoteViews.put(uid, view);
        }

        public void setRemoteVolume(long uid, int volume) {
            volumes.put(uid, volume);
        }

        public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channelCount, int type, int samples) {
            speak(data, data.length, samples);
            return 0;
        }

        public void sendCustomPCMData(byte[] data) {
            speak(data, data.length, 16000);
        }

        public boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree) {
            if (!publishesVideo()) {
                return false;
            }
            RTCVideoData videoData = new RTCVideoData();
            videoData.buffer = data;
            videoData.width = width;
            videoData.height = height;
            if (engine.videoProcess != null) {
                engine.videoProcess.didCapturedVideoData(videoData);
            }
            return true;
        }

        private boolean publishesAudio() {
            return joined && role == RTCRole.RTCRoleBroadcaster && engine.localAudioEnabled && !engine.localAudioMuted;
        }

        private boolean publishesVideo() {
            return joined && role == RTCRole.RTCRoleBroadcaster && engine.localVideoEnabled && !engine.localVideoMuted;
        }

        private boolean receivesAudio(long from) {
            Boolean muted = audioMuted.get(from);
            return !engine.allRemoteAudioMuted && !allAudioMuted && !(muted != null ? muted : defaultMuteAudio);
        }

        private boolean receivesVideo(long from) {
            Boolean muted = videoMuted.get(from);
            return !engine.allRemoteVideoMuted && !allVideoMuted && !(muted != null ? muted : defaultMuteVideo);
        }

        /**
         * The first frames of the sender's streams, once each while both are joined, and the sender's
         * mute changes after it was first seen.
         */
        private void subscribe(RTCChannel sender) {
            final long from = sender.uid;
            final boolean video = sender.publishesVideo();
            final boolean audio = sender.publishesAudio();
            Boolean lastVideo = videoPublished.put(from, video);
            if (lastVideo != null && lastVideo != video) {
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.didVideoMuted(from, !video);
                    }
                });
            }
            Boolean lastAudio = audioPublished.put(from, audio);
            if (lastAudio != null && lastAudio != audio) {
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.didAudioMuted(from, !audio);
                    }
                });
            }
            if (sender.publishesVideo() && receivesVideo(from) && firstVideo.add(from)) {
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.remotefirstVideoRecvWithUid(from);
                    }
                });
            }
            if (sender.publishesAudio() && receivesAudio(from) && firstAudio.add(from)) {
                post(new Event() {
                    @Override
                    public void on(RtcEngineEventObserver o) {
                        o.remotefirstAudioRecvWithUid(from);
                    }
                });
            }
        }

        /** 16-bit little-endian PCM: its level (0-255) goes to the sender as uid 0 and to the listeners. */
        private void speak(byte[] pcm, int length, int samples) {
            if (!publishesAudio()) {
                return;
            }
            long sum = 0;
            int count = length / 2;
            for (int i = 0; i + 1 < length; i += 2) {
                int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (long) sample * sample;
            }
            final int volume = count == 0 ? 0 : (int) Math.min(255, Math.sqrt((double) sum / count) * 255 / 32768 * 4);
            RTCAudioData audioData = new RTCAudioData();
            audioData.buffer = pcm;
            audioData.bufferLength = length;
            audioData.samples = samples;
            if (engine.audioProcess != null) {
                engine.audioProcess.didCapturedAuidoData(audioData);
            }
            post(new Event() {
                @Override
                public void on(RtcEngineEventObserver o) {
                    o.reportAudioVolumeOfSpeaker(0, volume);
                }
            });
            final long from = uid;
            synchronized (ROOMS) {
                for (RTCChannel receiver : ROOMS.get(channelName)) {
                    if (receiver != this && receiver.receivesAudio(from)) {
                        if (receiver.engine.audioProcess != null) {
                            receiver.engine.audioProcess.didRenderAudioData(from, audioData);
                        }
                        receiver.post(new Event() {
                            @Override
                            public void on(RtcEngineEventObserver o) {
                                o.reportAudioVolumeOfSpeaker(from, volume);
                            }
                        });
                    }
                }
            }
        }

        private void post(final Event event) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    RtcEngineEventObserver o = observer;
                    if (o != null) {
                        event.on(o);
                    }
                }
            });
        }
    }
}
