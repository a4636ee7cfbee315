/*
 * Default recording settings: 16 kHz mono 16-bit PCM from the voice-communication source, which is
 * 32,000 bytes of PCM per second, plus the LAME MP3 quality and bit rate.
 */
package com.evrirex.meta.abilities.recorder.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 音频常量
 */
public class MetaAudioConstant {

    public static final int DEFAULT_SAMPLING_RATE = 16000;

    public static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int DEFAULT_LAME_MP3_QUALITY = 7;

    public static final int DEFAULT_LAME_MP3_BIT_RATE = 128;

    public static final int AUDIO_INPUT = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
}
