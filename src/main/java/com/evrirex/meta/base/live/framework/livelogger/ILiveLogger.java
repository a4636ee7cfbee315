/*
 * Contract for the live logging sinks: Sno sys, PV and click records, a general system log, Huatuo
 * debug and exception reports, and a plain debug log; DLLogger implements all seven.
 */
package com.evrirex.meta.base.live.framework.livelogger;

import java.util.Map;

public interface ILiveLogger {

    void log2SnoSys(String eventType, Map buryMaps);

    /**
     * 在线PV埋点
     * @param eventType
     * @param buryMaps
     */
    void log2SnoPv(String eventType, Map buryMaps);

    /**
     * 在线click埋点
     * @param eventType
     * @param buryMaps
     */
    void log2SnoClick(String eventType, Map buryMaps);

    void log2Kibana(String eventType, Map buryMaps);

    void log2Huatuo(String eventType, Map buryMaps);

    void log2HuatuoException(String eventType, Map buryMaps, Throwable e);

    void log2Debug(String eventType, Map buryMaps);
}
