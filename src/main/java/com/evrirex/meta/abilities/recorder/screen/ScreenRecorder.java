package com.evrirex.meta.abilities.recorder.screen;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * 录屏：虚拟屏的画面进 H.264 编码器，麦克风的声音进 AAC 编码器，两路合成一个 mp4（savePath）。
 * start 后在录制线程里编码和写文件；quit 同步结束，requestQuit(tag) 异步结束，结束时 onStop(tag, error)。
 */
public class ScreenRecorder {
    /** quit() 结束时回调的 tag，不会等于任何 requestQuit 的 tag */
    private static final int TAG_QUIT = Integer.MIN_VALUE;
    private static final long TIMEOUT_US = 10000;

    public interface Callback {
        void onStop(int tag, Throwable error);

        void onStart();

        /** @param presentationTimeUs 刚写入的一帧的时间戳（微秒） */
        void onRecording(long presentationTimeUs);
    }

    private final VideoEncodeConfig mVideoConfig;
    private final AudioEncodeConfig mAudioConfig;
    private final VirtualDisplay mVirtualDisplay;
    private final String mDstPath;
    private Callback mCallback;
    private volatile boolean mQuit;
    private volatile int mQuitTag = TAG_QUIT;
    private Thread mWorker;

    private MediaMuxer mMuxer;
    private MediaCodec mVideoCodec;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mMuxerStarted;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, VirtualDisplay display, String dstPath) {
        mVideoConfig = video;
        mAudioConfig = audio;
        mVirtualDisplay = display;
        mDstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public String getSavedPath() {
        return mDstPath;
    }

    public synchronized void start() {
        if (mWorker != null) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ScreenRecorder");
        mWorker.start();
    }

    /** 结束录制，等文件写完 */
    public void quit() {
        mQuitTag = TAG_QUIT;
        mQuit = true;
        Thread worker = mWorker;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 请求结束录制，不等；写完后 onStop(tag, error) */
    public void requestQuit(int tag) {
        mQuitTag = tag;
        mQuit = true;
    }

    private void record() {
        MediaCodec video = null;
        MediaCodec audio = null;
        MicRecorder mic = null;
        Surface surface = null;
        Throwable error = null;
        try {
            video = createEncoder(mVideoConfig.codecName, mVideoConfig.mimeType);
            video.configure(mVideoConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mVideoCodec = video;
            surface = video.createInputSurface();
            mVirtualDisplay.setSurface(surface);
            video.start();
            if (mAudioConfig != null) {
                audio = createEncoder(mAudioConfig.codecName, mAudioConfig.mimeType);
                audio.configure(mAudioConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audio.start();
                mic = new MicRecorder(mAudioConfig.sampleRate, mAudioConfig.channelCount);
                mic.start();
            }
            mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mQuit) {
                if (audio != null) {
                    feedAudio(audio, mic, false);
                    drain(audio, info, false);
                }
                drain(video, info, true);
            }
            video.signalEndOfInputStream();
            if (audio != null) {
                feedAudio(audio, mic, true);
            }
            long end = System.currentTimeMillis() + 1000;
            boolean videoDone = false;
            boolean audioDone = audio == null;
            while ((!videoDone || !audioDone) && System.currentTimeMillis() < end) {
                videoDone = videoDone || drain(video, info, true);
                audioDone = audioDone || drain(audio, info, false);
            }
            if (mMuxerStarted) {
                mMuxer.stop();
            }
        } catch (Throwable e) {
            error = e;
        } finally {
            mVirtualDisplay.setSurface(null);
            release(video);
            release(audio);
            if (mic != null) {
                mic.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (mMuxer != null) {
                mMuxer.release();
            }
        }
        if (mCallback != null) {
            mCallback.onStop(mQuitTag, error);
        }
    }

    private static MediaCodec createEncoder(String codecName, String mimeType) throws java.io.IOException {
        return codecName != null ? MediaCodec.createByCodecName(codecName) : MediaCodec.createEncoderByType(mimeType);
    }

    private static void feedAudio(MediaCodec audio, MicRecorder mic, boolean endOfStream) {
        int index = audio.dequeueInputBuffer(endOfStream ? TIMEOUT_US * 10 : 0);
        if (index < 0) {
            return;
        }
        ByteBuffer input = audio.getInputBuffer(index);
        input.clear();
        int size = endOfStream ? 0 : mic.read(input);
        audio.queueInputBuffer(index, 0, size, System.nanoTime() / 1000,
                endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    /** 取出编码好的数据写进文件；返回是否到了流的结尾 */
    private boolean drain(MediaCodec codec, MediaCodec.BufferInfo info, boolean isVideo) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, isVideo ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (isVideo) {
                    mVideoTrack = mMuxer.addTrack(codec.getOutputFormat());
                } else {
                    mAudioTrack = mMuxer.addTrack(codec.getOutputFormat());
                }
                startMuxerIfReady();
                continue;
            }
            if (index < 0) {
                return false;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (mMuxerStarted && !config && info.size > 0 && output != null) {
                output.position(info.offset);
                output.limit(info.offset + info.size);
                mMuxer.writeSampleData(isVideo ? mVideoTrack : mAudioTrack, output, info);
                if (isVideo && mCallback != null) {
                    mCallback.onRecording(info.presentationTimeUs);
                }
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
        }
    }

    private void startMuxerIfReady() {
        if (mMuxerStarted || mVideoTrack < 0 || (mAudioConfig != null && mAudioTrack < 0)) {
            return;
        }
        mMuxer.start();
        mMuxerStarted = true;
        // frames written before the muxer started are dropped: start the file on a key frame
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        mVideoCodec.setParameters(params);
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    private static void release(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (IllegalStateException ignored) {
        }
        codec.release();
    }
}
