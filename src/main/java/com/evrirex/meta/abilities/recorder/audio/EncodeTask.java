/*
 * One queued chunk of 16-bit samples waiting to be encoded, with its valid sample count and an
 * end-of-stream flag.
 */
package com.evrirex.meta.abilities.recorder.audio;

public class EncodeTask {

    private short[] rawData;

    private int readSize;

    private boolean isEof;

    public EncodeTask(short[] data, int readSize, boolean isEof) {
        // Copied so that later writes to the caller's array do not change a chunk that is already
        // queued.
        rawData = data.clone();
        this.readSize = readSize;
        this.isEof = isEof;
    }

    public short[] getData() {
        return rawData;
    }

    public int getReadSize() {
        return readSize;
    }

    public boolean isEof() {
        return isEof;
    }
}
