/*
 * Audio encoder that passes the codec name from its config to BaseEncoder and builds its
 * MediaFormat from that config's toFormat.
 */
package com.evrirex.meta.abilities.recorder.screen;

import android.media.MediaFormat;

class AudioEncoder extends BaseEncoder {

    private final AudioEncodeConfig mConfig;

    AudioEncoder(AudioEncodeConfig config) {
        super(config.codecName);
        mConfig = config;

    }

    @Override
    protected MediaFormat createMediaFormat() {
        return mConfig.toFormat();
    }
}
