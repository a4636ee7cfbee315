package com.evrirex.meta.base.live.rtc.data;

/**
 * One entry of rtc_business_config.json: a room tag and its kind (0: a room with its own engine).
 */
public class BusinessConfigData {
    private String tag;
    private int type;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
