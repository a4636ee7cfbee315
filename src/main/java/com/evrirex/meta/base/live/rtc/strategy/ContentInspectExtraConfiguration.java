/*
 * Extra content inspection settings: an argument string and a list of inspect modes.
 */
package com.evrirex.meta.base.live.rtc.strategy;

import com.elbevio.ps.rtcstream.RTCEngine;

public class ContentInspectExtraConfiguration {
    private String arguments;
    private RTCEngine.InspectMode[] modes;

    /**
     * The modes array is stored as given, without copying. Later changes the caller makes to that
     * array show up here, and in getModes results.
     */
    public ContentInspectExtraConfiguration(String arguments, RTCEngine.InspectMode[] modes) {
        this.arguments = arguments;
        this.modes = modes;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public RTCEngine.InspectMode[] getModes() {
        return modes;
    }

    public void setModes(RTCEngine.InspectMode[] modes) {
        this.modes = modes;
    }
}
