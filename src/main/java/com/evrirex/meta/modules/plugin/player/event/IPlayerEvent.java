/*
 * String keys naming the player event channel, the volume action, and its payload fields.
 */
package com.evrirex.meta.modules.plugin.player.event;

public interface IPlayerEvent {


    String PLAYER_EVENT ="player_event";

    //设置RTC 音频的音量
    String PLAYER_AUDIO_VOLUME ="player_audio_volume";

    String RTC_AUDIO_UID = "audio_uid";
    String RTC_AUDIO_VOLUME = "audio_volume";


}
