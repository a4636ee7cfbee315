/*
 * Declares two logging hooks: an event-and-message form and a key-value map form.
 */
package com.evrirex.meta.modules.plugin.common;

import java.util.Map;

public interface IPluginLogger {

    void log2tdata(String ev, String message);

    void log2huatuo(Map<String, String> params);
}
