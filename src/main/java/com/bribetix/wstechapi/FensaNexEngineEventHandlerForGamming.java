package com.bribetix.wstechapi;

import com.bribetix.expansion.bean.AudioVolumeInfo;
import com.bribetix.expansion.bean.RtcStats;

/**
 * Gamming 模式下使用的回调处理类，各回调默认不做任何处理。具体回调函数及说明，与
 * {@link FensaNexEngineEventHandler} 类相同。
 */

public abstract class FensaNexEngineEventHandlerForGamming extends FensaNexEngineEventHandler {

    /**
     * Occurs when the local user joins a specified channel. 本地用户成功加入指定频道时回调。
     */
    @Override
    public void onJoinChannelSuccess(String channel, long uid, int elapsed){}

    /**
     * Occurs when the local user leaves the specified channel.
     * 本地用户已经离开该频道时回调。
     * @param stats 通话统计信息 {@link RtcStats}
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
    }

    /**
     * Reports the statistics of the channel.
     * 报告当前通话的统计信息。
     * @param stats 通话统计 {@link RtcStats}
     */
    @Override
    public void onRtcStats(RtcStats stats) {
    }


    /**
     * Reports which users are speaking and the speakers' volume.
     *
     * 报告频道内正在发言用户以及其音量。
     * @param speakers It gives the volume information of the speakers. For more details, see {@link AudioVolumeInfo}.
     *                 音量信息 {@link AudioVolumeInfo}
     * @param totalVolume Total volume after audio mixing. 混音后的总音量。
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    /**
     * Occurs when the connection is lost.
     * 连接丢失时回调。
     */
    @Override
    public void onConnectionLost() {
    }

    /**
     * 错误码
     * <p> 告知 App 有关 SDK 运行时的错误信息。
     * @param error 错误码
     */
    @Override
    public void onError(int error) {
    }

    /**
     * A remote user AND local user joins the current channel.
     * 远端用户或本地用户加入当前频道时的回调。
     * @param uid 远端用户 ID，本地用户加入频道时，UID 为本地用户 ID。
     * @param type
     * @param elapsed 到对方加入频道的延迟:毫秒。
     */
    @Override
    public void onUserJoined(long uid, int type, int elapsed) {
    }

    /**
     * A remote user AND local user leaves the current channel.
     * 远端用户或本地用户离开当前频道时回调。
     * @param uid 离开频道的用户 ID。
     * @param reason 离开频道原因。
     */
    @Override
    public void onUserOffline(long uid, int reason) {
    }
}
