package com.evrirex.meta.modules.plugin.player.rtcbase;

/**
 * Playback events of a BaseRtcPlayer, about the teacher's streams and the connection.
 */
public interface RtcPlayEventListener {
    void onVideoPlaySuceess();

    void onPlayFaild();

    void onRemotefirstVideoRecvWithUid();

    void onPadTeacherleaveRoom();

    void onVideoTeacherLeveRoom();

    void onRtcConnected();

    void onTeacherQuit();

    void onConnectionFaild();

    void onNeterror();

    void onAudioTeacherJointRoom();

    void onRemoteVideoStateChanged(long uid, int state);

    void reportAudioVolumeOfSpeaker(long uid, int volume);

    void onRtcEngineChangeNotify();
}
