package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's page statistics: no analytics service here, so the calls do nothing.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
