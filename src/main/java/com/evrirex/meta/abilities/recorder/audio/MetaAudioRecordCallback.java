/*
 * Receives the saved MP3 path on success, or an error message on failure.
 */
package com.evrirex.meta.abilities.recorder.audio;

public interface MetaAudioRecordCallback {

    public void onSuccess (String mp3Path);

    public void onError (String msg);
}
