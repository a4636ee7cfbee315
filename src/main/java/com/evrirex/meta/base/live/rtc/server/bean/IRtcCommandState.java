/*
 * Holds an RTC command state made of a student id, a timestamp and a switch value. timeStamp has
 * no accessor here, so it is reached only through the protected field. toString prints all three
 * values.
 */
package com.evrirex.meta.base.live.rtc.server.bean;

public class IRtcCommandState {
    protected long stuId;
    protected long timeStamp;
    /**
     * Stored as a raw int with no range check.
     */
    protected int rtcSwitch;

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getRtcSwitch() {
        return rtcSwitch;
    }

    public void setRtcSwitch(int rtcSwitch) {
        this.rtcSwitch = rtcSwitch;
    }

    @Override
    public String toString() {
        return "IRtcCommandState{" +
                "stuId=" + stuId +
                ", timeStamp=" + timeStamp +
                ", rtcSwitch=" + rtcSwitch +
                '}';
    }
}
