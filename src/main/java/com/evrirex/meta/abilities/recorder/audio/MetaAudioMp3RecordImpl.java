/*
 * Records microphone audio and feeds it to a background encoder that writes an MP3 file. start
 * configures the shared AudioRecorder, reserves a file named after a task id, and starts a
 * PcmDataEncodeThread given mTasks and mEncodeLock. It then starts capture, whose listener turns
 * each byte chunk into shorts and queues it as an EncodeTask. stop ends capture and tells the
 * encode thread to finish. The path reaches the callback only through the encoder's onComplete,
 * and cancel and release each set their state before calling stop.
 */
package com.evrirex.meta.abilities.recorder.audio;

import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MetaAudioMp3RecordImpl implements MetaAudioMp3Record{
    private MetaAudioRecordCallback metaAudioRecordCallback = null;

    /**
     * Static, so task ids, and therefore file names, keep increasing across all instances; the
     * first id is 0.
     */
    private static AtomicInteger mTaskId= new AtomicInteger();
    /**
     * Synchronized because the capture listener appends to it while the encode thread, which
     * receives the same list, reads from it.
     */
    private List<EncodeTask> mTasks = Collections.synchronizedList(new ArrayList<EncodeTask>());
    private final Object mEncodeLock = new Object();

    public static short[] toShortArray(byte[] src) {
        if (src == null) {
            return null;
        }
        // Two little-endian bytes form one sample, so {0x01, 0x02} becomes 0x0201 (513). An odd
        // trailing byte is dropped, so 5 bytes give 2 samples.
        int count = src.length >> 1;
        short[] dest = new short[count];
        ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dest);
        return dest;
    }
    private PcmDataEncodeThread pcmDataEncodeThread = null;

    private AudioRecorder mAudioRecorder = null;

    private boolean isStop = false;

    /**
     * Volatile because onComplete reads it on the encoder's side after cancel sets it.
     */
    private volatile boolean isCancel = false;

    @Override
    public String start() {
        isStop = false;
        isCancel = false;
        int taskId = 0;
        try {
            mAudioRecorder = AudioRecorder.getInstance();
            mAudioRecorder.createAudio(MetaAudioConstant.AUDIO_INPUT,
                    MetaAudioConstant.DEFAULT_SAMPLING_RATE,
                    MetaAudioConstant.DEFAULT_CHANNEL_CONFIG,
                    MetaAudioConstant.DEFAULT_AUDIO_FORMAT);
            // If setup throws before this line, the returned id stays "0", the same value as the
            // first real id.
            taskId = mTaskId.getAndIncrement();
            Map<String,String> encodeParams = new HashMap<>();
            final String mp3Path = AppFileSystemManager.getAppSdcardPrivateAudioPath().getAbsolutePath() + "/" + taskId + ".mp3";
            Loger.d("mp3Path:" + mp3Path);
            encodeParams.put("audio_path",mp3Path);
            encodeParams.put("is_save_pcm_file","1");
            pcmDataEncodeThread = new PcmDataEncodeThread(encodeParams, mTasks, mEncodeLock, new EncodeListener() {
                @Override
                public void onEncode(byte[] data, int size) {
                    if (isStop) {
                        if (mTasks.isEmpty()){

                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Success is reported with the path only from the encoder's completion notice,
                    // never from stop itself. A cancelled recording is discarded instead.
                    if (isCancel) {
                        new File(mp3Path).delete();
                        return;
                    }
                    if (metaAudioRecordCallback != null) {
                        metaAudioRecordCallback.onSuccess(mp3Path);
                    }
                }
            }, mAudioRecorder.getBufferSizeInBytes());
            pcmDataEncodeThread.start();
            mAudioRecorder.startRecord(new RecordStreamListener() {
                @Override
                public void recordOfByte(byte[] data, int begin, int end) {
                    // Two bytes per 16-bit sample, so a span of 640 bytes gives 320 samples.
                    int readSize = (end - begin) / 2;
                    short[] bufferRead = toShortArray(data);
                    mTasks.add(new EncodeTask(bufferRead, readSize, false));
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            // Only a callback set before start hears about start errors; onSuccess instead reads
            // the field when encoding completes.
            if (metaAudioRecordCallback != null) {
                metaAudioRecordCallback.onError("音频录制启动出错, " + exception.getMessage());
            }
        }
        return taskId+"";
    }

    @Override
    public void stop() {
        isStop = true;
        try {
            // Before any start, mAudioRecorder is null and the resulting exception is caught here,
            // so calling stop early does not throw.
            mAudioRecorder.stopRecord();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (pcmDataEncodeThread != null) {
            pcmDataEncodeThread.stopEncode();
        }
    }

    @Override
    public void cancel() {
        // Set before stop so onComplete sees it and deletes the file instead of reporting it.
        isCancel = true;
        stop();
    }

    @Override
    public void release() {
        // Cleared before stop so the completion does not report the path to the old callback.
        metaAudioRecordCallback = null;
        stop();
    }

    @Override
    public void setRecordCallback(MetaAudioRecordCallback metaAudioRecordCallback) {
        this.metaAudioRecordCallback = metaAudioRecordCallback;
    }
}
