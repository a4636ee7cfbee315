package org.FensaNex.voiceengine;

import android.os.Build;

/**
 * Default implementation of FensaNexAudioDecision. The record source is chosen as:
 * o VOICE_COMMUNICATION if it is requested and not disabled
 * o Else, without headset and without forced 16k voip record, VOICE_RECOGNITION
 * o Else MIC
 */
class FensaNexAudioDefaultDecision extends FensaNexAudioDecision {
    @Override
    public void chooseRecAudioSource(boolean useVoip16k) {
        setRecAudioSource(useVoip16k);
    }

    @Override
    public boolean playStreamTypeUsingVoip() {
        return FensaNexAudioStatus.playUseVoip;
    }

    private void setRecAudioSource(boolean useVoip16k) {
        // A forced 16k voip record is only disabled by the API level;
        // otherwise blacklist, server setting and headset state count too.
        boolean force16k = FensaNexAudioStatus.forceVoipRecord16k && useVoip16k;
        boolean disableVoip;

        if (force16k) {
            // Even a forced 16k voip record is disabled at API 19 and below.
            disableVoip = Build.VERSION.SDK_INT <= 19;
        } else {
            disableVoip = Build.VERSION.SDK_INT <= 19
                    || WebRtcAudioUtils.isBlackListedVoiceCommunication()
                    || FensaNexAudioStatus.recServerForceDisableUseVoip
                    || (!FensaNexAudioStatus.forceRecUseVoip && FensaNexAudioStatus.headsetOn);
        }
        // Voip source is used only when requested and not disabled.
        boolean useVoipSource = disableVoip ? false : useVoip16k;

        // Example: headset on without forceRecUseVoip disables voip, so the headset selects MIC;
        // forceVoipRecord16k also selects MIC when voip is off.
        FensaNexAudioStatus.recAudioSource = useVoipSource ? 7 /* VOICE_COMMUNICATION */ :
                (FensaNexAudioStatus.headsetOn || FensaNexAudioStatus.forceVoipRecord16k) ? 1 /* MIC */ : 6 /* VOICE_RECOGNITION */;
    }
}
