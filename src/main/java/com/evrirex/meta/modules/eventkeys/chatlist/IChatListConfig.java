/*
 * String keys for chat list control events: one event key, two event ids and three parameter keys.
 */
package com.evrirex.meta.modules.eventkeys.chatlist;

public interface IChatListConfig {

    String EVENT_KEY = "chatlist_control";

    String EVENT_ID_AUDIO_SWITCHER = "audiochatlist_switcher";

    String PARAM_KEY_AUDIO_SWITCH = "audio_switch";

    String EVENT_ID_AUDIO_LIST = "show_audio_list";

    String PARAM_KEY_VISIBLE = "visible";

    String PARAM_KEY_DATA = "data";
}
