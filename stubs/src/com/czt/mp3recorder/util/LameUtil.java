package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the native LAME wrapper of the mp3recorder library (a .so in the product): it hands the PCM on to
 * jump3r, a Java port of LAME, which really encodes MP3, with the channel count it is given (the app's recorders
 * give 1: 16-bit mono samples, the same buffer as left and right).
 */
public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;

    /** @param quality LAME's 0 (best) .. 9 (fastest) */
    public static synchronized void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        channels = inChannel;
        AudioFormat source = new AudioFormat(inSampleRate, 16, channels, true, false);
        encoder = new LameEncoder(source, outBitrate, channels == 2 ? LameEncoder.CHANNEL_MODE_JOINT_STEREO
                : LameEncoder.CHANNEL_MODE_MONO, Math.max(0, Math.min(9, quality)), false);
    }

    /** @return the MP3 bytes written into mp3buf (0 while no frame is complete) */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        byte[] pcm = new byte[samples * 2 * channels];
        for (int i = 0, j = 0; i < samples; i++) {
            pcm[j++] = (byte) bufferLeft[i];
            pcm[j++] = (byte) (bufferLeft[i] >> 8);
            if (channels == 2) {
                pcm[j++] = (byte) bufferRight[i];
                pcm[j++] = (byte) (bufferRight[i] >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /** @return the last MP3 bytes, which the encoder held back, written into mp3buf */
    public static synchronized int flush(byte[] mp3buf) {
        return encoder == null ? -1 : encoder.encodeFinish(mp3buf);
    }
}
