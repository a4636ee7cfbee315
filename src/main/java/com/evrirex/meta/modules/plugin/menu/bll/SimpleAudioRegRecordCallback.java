/*
 * Reports recognition text or an error code; InputMenuRtcAudioImpl treats the two no-audio codes
 * as silence.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

public interface SimpleAudioRegRecordCallback {


    int ERROR_NORMAL = 1;

    int ERROR_NO_REG = 258;
    int ERROR_NO_AUDIO_RECORD = 259;
    int ERROR_NO_AUDIO_INPUT = 260;

    void onRegSuccess(String contentStr);

    void onRegFailure(int error, String errMsg);
}
