/*
 * Holds a recorded clip's mp3Url, its speechTime and the recognized content.
 */
package com.evrirex.meta.modules.plugin.menu.bean;

public class AudioInputTaskResult {
    public String mp3Url;
    public long speechTime;
    public String content;
}
