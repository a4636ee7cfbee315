package com.evrirex.meta.base.live.framework.live.bean;

/**
 * 插件 view 放置的区域
 */
public class LiveViewRegion {
    @LiveRegionType
    private final String region;

    public LiveViewRegion(@LiveRegionType String region) {
        this.region = region;
    }

    @LiveRegionType
    public String getRegion() {
        return region;
    }
}
