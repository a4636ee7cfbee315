package com.evrirex.meta.abilities.recorder.audio;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

/**
 * 麦克风录音（单例）：createAudio 建好 AudioRecord，startRecord 在录音线程里把读到的 PCM 交给监听，stopRecord 停止并释放
 */
public class AudioRecorder {
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private AudioRecord mAudioRecord;
    private int mBufferSizeInBytes;
    private volatile boolean mRecording;
    private Thread mRecordThread;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public synchronized void createAudio(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (mBufferSizeInBytes <= 0) {
            throw new IllegalStateException("录音参数不支持");
        }
        mAudioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, mBufferSizeInBytes);
    }

    public int getBufferSizeInBytes() {
        return mBufferSizeInBytes;
    }

    public synchronized void startRecord(final RecordStreamListener listener) {
        if (mAudioRecord == null) {
            throw new IllegalStateException("请先 createAudio");
        }
        if (mRecording) {
            return;
        }
        final AudioRecord audioRecord = mAudioRecord;
        audioRecord.startRecording();
        mRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[mBufferSizeInBytes];
                while (mRecording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0 && listener != null) {
                        byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        listener.recordOfByte(data, 0, read);
                    }
                }
            }
        }, "AudioRecorder");
        mRecordThread.start();
    }

    public synchronized void stopRecord() {
        mRecording = false;
        if (mRecordThread != null) {
            try {
                mRecordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mRecordThread = null;
        }
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
