package com.evrirex.meta.abilities.recorder.screen;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 录屏的声音来源：麦克风的 PCM；RTC 占着麦克风时（Android 8.0 以下）用 RTC 采集回调送来的 PCM（putRtcByteBuffer）
 */
public class MicRecorder {
    private static final ConcurrentLinkedQueue<ByteBuffer> RTC_BUFFERS = new ConcurrentLinkedQueue<>();

    private final AudioRecord mAudioRecord;

    /** RTC 采集到的一帧 PCM，录屏在读麦克风之前先取这些 */
    public static void putRtcByteBuffer(ByteBuffer byteBuffer) {
        byteBuffer.flip();
        RTC_BUFFERS.offer(byteBuffer);
    }

    @SuppressLint("MissingPermission")
    MicRecorder(int sampleRate, int channelCount) {
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, 4096) * 2);
        RTC_BUFFERS.clear();
    }

    void start() {
        mAudioRecord.startRecording();
    }

    /** 读到 dst 里，不等待；返回字节数 */
    int read(ByteBuffer dst) {
        ByteBuffer rtc = RTC_BUFFERS.peek();
        if (rtc != null) {
            int n = Math.min(rtc.remaining(), dst.remaining());
            int limit = rtc.limit();
            rtc.limit(rtc.position() + n);
            dst.put(rtc);
            rtc.limit(limit);
            if (!rtc.hasRemaining()) {
                RTC_BUFFERS.poll();
            }
            return n;
        }
        int n = mAudioRecord.read(dst, dst.remaining(), AudioRecord.READ_NON_BLOCKING);
        return Math.max(n, 0);
    }

    void release() {
        try {
            mAudioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        mAudioRecord.release();
        RTC_BUFFERS.clear();
    }
}
