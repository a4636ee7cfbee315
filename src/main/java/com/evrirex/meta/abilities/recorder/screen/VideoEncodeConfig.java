package com.evrirex.meta.abilities.recorder.screen;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.Serializable;

/**
 * 录屏的视频编码参数（H.264）：宽高、码率、帧率、关键帧间隔、编码器名，底部裁掉的高度
 */
public class VideoEncodeConfig implements Serializable {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    public final int iframeInterval;
    public final String codecName;
    public final String mimeType;
    /** 编码档次（profile/level），null 时用编码器默认 */
    public final transient MediaCodecInfo.CodecProfileLevel codecProfileLevel;
    private int cropBottomHeight;

    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval, String codecName,
                             String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    /** 底部裁掉的高度（像素），录到的画面高度为 height - cropBottomHeight */
    public void setCropBottomHeight(int cropBottomHeight) {
        this.cropBottomHeight = cropBottomHeight;
    }

    public int getCropBottomHeight() {
        return cropBottomHeight;
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height - cropBottomHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        if (codecProfileLevel != null && codecProfileLevel.profile != 0 && codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level);
        }
        return format;
    }

    @Override
    public String toString() {
        return "VideoEncodeConfig{width=" + width + ", height=" + height + ", bitrate=" + bitrate
                + ", framerate=" + framerate + ", iframeInterval=" + iframeInterval + ", codecName='" + codecName
                + "', mimeType='" + mimeType + "', cropBottomHeight=" + cropBottomHeight + '}';
    }
}
