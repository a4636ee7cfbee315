package com.evrirex.component.cloud.config;

/**
 * 云存储里按业务分的目录
 */
public class CloudDir {
    /** 语音作答录音 */
    public static final String NEXT_AUDIORECORD = "next/audiorecord";
    /** 录屏 */
    public static final String NEXT_SCREENRECORD = "next/screenrecord";
}
