/*
 * Callback that receives recorded audio as a byte array with begin and end bounds.
 */
package com.evrirex.meta.abilities.recorder.audio;

public interface RecordStreamListener {

    void recordOfByte(byte[] data, int begin, int end);

}
