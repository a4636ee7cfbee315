package com.evrirex.meta.modules.plugin.player.rtcbase;

/**
 * Low-level RTC engine callbacks. Users and the local join are identified by long uid. The mute
 * callbacks take the uid first and the new muted state second.
 */
public interface RtcPlayerEngineEventListener {

    /**
     * 加入频道接口回调
     *
     * @param uid
     */
    void localUserJoindWithUid(long uid);

    /**
     * @param quality 监听上行网络质量
     */
    void onOnceLastMileQuality(int quality);

    /**
     * 接收远端用户加入回调
     *
     * @param remoteUid
     */
    void remoteUserJoinWitnUid(long remoteUid);

    /**
     * 视频首帧回调
     *
     * @param remoteUid
     */
    void remotefirstVideoRecvWithUid(long remoteUid);


    /**
     * 音频首帧回调
     *
     * @param remoteUid
     */
    void remotefirstAudioRecvWithUid(long remoteUid);

    /**
     * 远端用户退出频道回调
     *
     * @param remoteUid
     */
    void didOfflineOfUid(long remoteUid);

    /**
     * 当audio stream 改变
     *
     * @param muted
     * @param uid
     */
    void didAudioMuted(long uid, boolean muted);

    /**
     * 当video track状态改变
     *
     * @param muted
     * @param uid
     */
    void didVideoMuted(long uid, boolean muted);

    /**
     * 远端视频流状态改变
     * @param uid
     * @param state
     */
    void onRemoteVideoStateChanged(long uid, int state);
}
