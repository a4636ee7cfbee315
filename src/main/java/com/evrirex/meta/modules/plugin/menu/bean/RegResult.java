/*
 * Holds a recognition result: speechTime and the recognized contentStr text.
 */
package com.evrirex.meta.modules.plugin.menu.bean;

public class RegResult {
    public long speechTime;
    public String contentStr;
}
