/*
 * Holds fixed codes for group speech: two speech-type ints, an activity volume and count pair,
 * four operation codes for camera, microphone, praise and debate-edit completion, and an enum of
 * speech modes that includes NONE.
 */
package com.evrirex.meta.base.live.rtc.data;

public class GroupSpeechConfig {
    public static final int GROUP_SPEECH_TYPE_TOGETHER = 1;
    public static final int GROUP_SPEECH_TYPE_ROLE = 2;
    public static final int ACTIVE_SPEAK_VOLUME = 30;
    public static final int ACTIVE_SPEAK_TIMES = 3;
    public static final int OPERATION_VIDEO = 1;//摄像头
    public static final int OPERATION_AUDIO = 2;//麦克风
    public static final int OPERATION_GOLD = 3;//赞
    public static final int OPERATION_EDIT_DEBATE_COMPLETE = 4;

    public enum GroupSpeechType {
        TOGETHER,
        ROLL,
        AUDIO,
        NONE
    }

}
