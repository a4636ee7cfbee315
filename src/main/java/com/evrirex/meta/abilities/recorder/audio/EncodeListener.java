/*
 * Receives encoded byte chunks with their size, then an end-of-encoding notice.
 */
package com.evrirex.meta.abilities.recorder.audio;

public interface EncodeListener {

    void onEncode(byte[] data, int size);

    void onComplete();
}
