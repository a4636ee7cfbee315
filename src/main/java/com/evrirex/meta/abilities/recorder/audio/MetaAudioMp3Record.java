package com.evrirex.meta.abilities.recorder.audio;

/**
 * Records microphone input to an mp3 file. Results arrive through the callback, so set it before
 * start to also receive start-up errors.
 */
public interface MetaAudioMp3Record {

    /**
     * start audio mp3 record at default condition
     * @return record task id
     */
    public String start();

    /**
     * stop audio mp3 record
     */
    public void stop();

    /**
     * cancel audio mp3 record
     */
    public void cancel();

    /**
     * release audio mp3 record Instance
     */
    public void release();

    /**
     * set audio record callback
     * @param metaAudioRecordCallback
     */
    public void setRecordCallback(MetaAudioRecordCallback metaAudioRecordCallback);

}
