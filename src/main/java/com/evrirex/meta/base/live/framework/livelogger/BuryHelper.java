/*
 * Lazily created singleton that forwards PV and click tracking maps to one DLLogger, built
 * together with the instance.
 */
package com.evrirex.meta.base.live.framework.livelogger;

import java.util.Map;

public class BuryHelper {


    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static BuryHelper buryHelper;

    private static DLLogger dlLogger;

    private BuryHelper() {
    }

    public static BuryHelper getInstance() {
        if (buryHelper == null) {
            synchronized (BuryHelper.class) {
                if (buryHelper == null) {
                    dlLogger = new DLLogger();
                    buryHelper = new BuryHelper();
                }
            }
        }
        return buryHelper;
    }

    /**
     * 目前吧数据打印到sno地址
     *
     * @param eventType
     * @param buryMaps  需要埋点的数据数组
     */
    public void log2SnoPv(String eventType, Map buryMaps) {
        // BuryHelper never calls setDataStorage on its logger, so user, course and version fields
        // stay unset on this path.
        if (dlLogger!=null){
            dlLogger.log2SnoPv(eventType, buryMaps);
        }
    }

    public void log2SnoClick(String eventType, Map buryMaps) {
        if (dlLogger!=null){
            dlLogger.log2SnoClick(eventType, buryMaps);
        }
    }

}
