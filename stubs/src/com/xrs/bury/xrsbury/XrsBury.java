package com.xrs.bury.xrsbury;

import java.util.Map;

/**
 * Stand-in for the analytics (bury point) SDK: no analytics service here, so the calls do nothing.
 */
public class XrsBury {
    public static void clickBury4id(String eventId, Map<String, String> params) {
    }

    public static void showBury4id(String eventId, Map<String, String> params) {
    }

    public static void basePvBury(Object page, String pageName, int type, int status, Object params) {
    }
}
