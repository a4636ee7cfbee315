/*
 * Extends the plain recording callback with volume updates and recognition success and failure
 * events, using the same error codes as SimpleAudioRegRecordCallback.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import com.evrirex.meta.abilities.recorder.audio.MetaAudioRecordCallback;

public interface MetaAudioRegRecordCallback extends MetaAudioRecordCallback {


    int ERROR_NORMAL = 1;

    int ERROR_NO_REG = 258;
    int ERROR_NO_AUDIO_RECORD = 259;
    int ERROR_NO_AUDIO_INPUT = 260;

    void onAudioVolumnChange(int volumn, long duriation);

    void onRegSuccess(String contentStr);

    void onRegFailure(int error, String errMsg);
}
