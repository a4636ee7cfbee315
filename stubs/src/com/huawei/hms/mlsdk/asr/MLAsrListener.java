package com.huawei.hms.mlsdk.asr;

import android.os.Bundle;

/**
 * Stand-in for ML Kit's streaming speech recognition listener (the callbacks the app implements).
 */
public interface MLAsrListener {
    void onStartListening();

    void onStartingOfSpeech();

    /** 16-bit little-endian mono PCM as it is captured */
    void onVoiceDataReceived(byte[] data, float energy, Bundle bundle);

    /** partial text under "results_recognizing" */
    void onRecognizingResults(Bundle partialResults);

    /** final text under "results_recognized" */
    void onResults(Bundle results);

    void onError(int error, String errorMessage);

    void onState(int state, Bundle params);
}
