/*
 * Static constants, in a class rather than an interface, for the audio-recording event key and its
 * show and hide event names.
 */
package com.evrirex.meta.modules.eventkeys.audiorecord;

public class IAudioRecordKey {

    /**
     * 音频录制状态key
     */
    public static final String EVENT_KEY = "audio_record_event_key";

    /**
     * 音频录制显示
     */
    public static final String AUDIO_RECORD_SHOW = "audio_record_show";

    /**
     * 音频录制隐藏
     */
    public static final String AUDIO_RECORD_HIDE = "audio_record_hide";

}
