/*
 * A strategy that can derive its audio settings from a lesson config string.
 */
package com.evrirex.meta.base.live.rtc.strategy;

import android.text.TextUtils;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.meta.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.meta.base.live.rtc.constants.StreamConstants;

public class DefaultStrategy extends BaseStrategy {

    /**
     * 关联音频的配置
     *
     * @param rtcLessonConfig
     */
    private void setAudioMode(String rtcLessonConfig) {
        // Builds a fresh configuration at the default bitrate in music mode. Keys missing from the
        // config therefore leave these defaults in place.
        AudioConfiguration defaultConfig = new AudioConfiguration(StreamConstants.STUDENT_AUDIO_BITRATE_DEFAULT, RTCEngine.RTCAudioMode.Mode_Music);
        String enableCastScreen = LivePluginConfigUtil.getStringValue(rtcLessonConfig, "enableCastScreen");
        // The mode is set only when enableCastScreen is exactly "1".
        if (!TextUtils.isEmpty(enableCastScreen) && "1".equals(enableCastScreen)) {
            defaultConfig.setAudioMode(RTCEngine.RTCAudioMode.Mode_Music);
        }
        String studentAudioBitrate = LivePluginConfigUtil.getStringValue(rtcLessonConfig, "studentAudioBitrate");
        if (!TextUtils.isEmpty(studentAudioBitrate)) {
            // A non-numeric value falls back to the default. For example, "64" gives 64 and "abc"
            // gives STUDENT_AUDIO_BITRATE_DEFAULT.
            defaultConfig.setAudioBitrate(XesConvertUtils.tryParseInt(studentAudioBitrate, StreamConstants.STUDENT_AUDIO_BITRATE_DEFAULT));
        }
        // This replaces any audio configuration set earlier as a whole, rather than merging with
        // it.
        this.setAudioConfiguration(defaultConfig);
    }
}
