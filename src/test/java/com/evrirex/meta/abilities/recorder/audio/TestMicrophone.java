package com.evrirex.meta.abilities.recorder.audio;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: the device microphone as Robolectric's AudioRecord reads it. say() gives it ms of a loud 16 kHz
 * 16-bit mono tone, then nothing; silence() gives it only zeros.
 */
public final class TestMicrophone {
    private TestMicrophone() {
    }

    public static void say(int ms) {
        final byte[] pcm = new byte[16000 * 2 * ms / 1000];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (Math.sin(i / 4.0) * 12000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        final AtomicInteger pos = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int from = pos.get();
                int n = Math.min(sizeInBytes, pcm.length - from);
                System.arraycopy(pcm, from, audioData, offsetInBytes, n);
                pos.addAndGet(n);
                return n;
            }
        });
    }

    public static void silence() {
        ShadowAudioRecord.clearSource();
    }
}
