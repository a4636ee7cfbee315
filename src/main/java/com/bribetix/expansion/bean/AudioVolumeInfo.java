/*
 * Carries one user's volume and voice activity result in a channel as public mutable fields, which
 * toString prints.
 */
package com.bribetix.expansion.bean;

/**
 * 音频音量信息
 */
public class AudioVolumeInfo {
    public long mChannelId;
    public long mUid; //用户Id
    public int mVolume; //音量
    public int mVad; //语音激活检测的结果

    @Override
    public String toString() {
        // Prints all four fields in declaration order, for example AudioVolumeInfo{mChannelId=1,
        // mUid=2, mVolume=3, mVad=0}.
        return "AudioVolumeInfo{" +
                "mChannelId=" + mChannelId +
                ", mUid=" + mUid +
                ", mVolume=" + mVolume +
                ", mVad=" + mVad +
                '}';
    }
}
