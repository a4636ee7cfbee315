/*
 * Encoder contract: prepare can throw IOException, stop and release end the work, and errors reach
 * a Callback together with the encoder.
 */
package com.evrirex.meta.abilities.recorder.screen;

import java.io.IOException;

interface Encoder {

    void prepare() throws IOException;

    void stop();

    void release();

    void setCallback(Callback callback);

    interface Callback {

        void onError(Encoder encoder, Exception exception);

    }
}
