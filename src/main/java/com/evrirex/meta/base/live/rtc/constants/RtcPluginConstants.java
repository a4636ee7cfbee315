/*
 * Holds six final string constants with camel-case values. As compile-time constants they are
 * copied into the classes that use them, so changing one needs those classes rebuilt.
 */
package com.evrirex.meta.base.live.rtc.constants;

public class RtcPluginConstants {
    public static final String ENABLE_CLIENT_SCREEN_SHOT = "enableClientScreenshot";
    public static final String ENABLE_IMAGE_AI_CHECK = "enableImageAICheck";
    public static final String SCREEN_SHOT_INTERVAL = "screenshotInterval";
    public static final String SCREEN_SHOT_RATE = "screenshotRate";
    public static final String STUDENT_AUDIO_BITRATE = "studentAudioBitrate";
    public static final String ENABLE_CASTS_CREEN = "enableCastScreen";
}
