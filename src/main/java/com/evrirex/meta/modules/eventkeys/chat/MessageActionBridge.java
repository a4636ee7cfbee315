/*
 * Stateless static helpers that post chat-related events onto the plugin event bus. Each method
 * obtains a PluginEventData for the sending class and an action key, fills in zero or more payload
 * fields, then posts it on one of two channels: IMessageKey.MESSAGE or
 * IMessageKey.MESSAGE_PROVIDER. Listeners must use the same channel and action key as the sender,
 * and read the payload under the exact key and type written here. Most methods store their single
 * value under the action key itself; the exceptions are noted on each method.
 */
package com.evrirex.meta.modules.eventkeys.chat;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class MessageActionBridge {
    /**
     * Goes on the MESSAGE channel, as do noticeChatStatus, showChatVideo, markUnknownClick, the
     * three voice methods and danmuStatus; every other method uses MESSAGE_PROVIDER.
     */
    public static void sendMessage(Class<?> extendClass, String message) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.send_message);
        data.putString(IMessageKey.send_message, message);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    public static void noticeChatStatus(Class<?> extendClass, int status) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.notice_chat_status);
        data.putInt(IMessageKey.notice_chat_status, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    /**
     * showVideo is an int flag posted on MESSAGE, separate from showVideoTab, which sends a
     * boolean on MESSAGE_PROVIDER.
     */
    public static void showChatVideo(Class<?> extendClass, int showVideo) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.notice_chat_show_video);
        data.putInt(IMessageKey.notice_chat_show_video, showVideo);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    /**
     * Carries no payload; the action key alone is the signal.
     */
    public static void markUnknownClick(Class<?> extendClass) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.mark_unknow_click);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    /**
     * The int argument goes under the addView key, with addView also as the action.
     */
    public static void layoutPKView(Class<?> extendClass, int addView) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.addView);
        data.putInt(IMessageKey.addView, addView);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * Three overloads share the addMessage action but differ in fields: this one stores the text
     * under addMessage, the others under name and msg, so a listener can only tell them apart by
     * which fields are present.
     */
    public static void showMsgInChat(Class<?> extendClass, String msg) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        data.putString(IMessageKey.addMessage, msg);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void showMsgInChat(Class<?> extendClass, String name, String msg, int roleType) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        // roleType is an int here; the six-argument overload also adds isSelf as a boolean and
        // energy as a string.
        data.putString(IMessageKey.name, name);
        data.putString(IMessageKey.msg, msg);
        data.putInt(IMessageKey.roleType, roleType);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void showAndSendMsgInChat(Class<?> extendClass, String name, String msg, int roleType) {
        // Same name, msg and roleType fields as showMsgInChat, but under the addAndSendMessage
        // action, which lets a listener handle it differently.
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.addAndSendMessage);
        data.putString(IMessageKey.name, name);
        data.putString(IMessageKey.msg, msg);
        data.putInt(IMessageKey.roleType, roleType);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void showMsgInChat(Class<?> extendClass, String name, String msg, int roleType, boolean isSelf, String energy) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        data.putString(IMessageKey.name, name);
        data.putString(IMessageKey.msg, msg);
        data.putInt(IMessageKey.roleType, roleType);
        data.putBoolean(IMessageKey.isSelf, isSelf);
        data.putString(IMessageKey.energy, energy);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }


    /**
     * The Boolean argument is stored under the show_unknown key, the same string as the action.
     */
    public static void showUnknown(Class<?> extendClass, Boolean prepared) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.show_unknown);
        data.putBoolean(IMessageKey.show_unknown, prepared);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    @Deprecated
    public static void updateRightLabel(Class<?> extendClass, int Label) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.right_label);
        data.putInt(IMessageKey.right_label, Label);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void filterMsg(Class<?> extendClass, int filter) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.filter_msg);
        data.putInt(IMessageKey.filter_msg, filter);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * All three questionShow overloads use the question_status action and store prepared as an int
     * under it; the others add qu under question_status_qu or title under chat_input_hint_text.
     */
    public static void questionShow(Class<?> extendClass, int prepared) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        data.putInt(IMessageKey.question_status, prepared);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void questionShow(Class<?> extendClass, boolean qu, int prepared) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        data.putInt(IMessageKey.question_status, prepared);
        data.putBoolean(IMessageKey.question_status_qu, qu);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void questionShow(Class<?> extendClass, int prepared, String title) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        data.putInt(IMessageKey.question_status, prepared);
        data.putString(IMessageKey.chat_input_hint_text, title);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void updateTeamId(Class<?> extendClass, String teamID) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.update_teamId);
        data.putString(IMessageKey.update_teamId, teamID);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * show is an int rather than a boolean, unlike setVisible and showVideoTab.
     */
    public static void showChatInput(Class<?> extendClass, int show) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.show_chat_input);
        data.putInt(IMessageKey.show_chat_input, show);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void sendHotWord(Class<?> extendClass, String hotWord) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.send_hot_word);
        data.putString(IMessageKey.send_hot_word, hotWord);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * y is stored under move_msg_distance and direction under move_msg_direction; neither uses the
     * action key.
     */
    public static void moveMsgLayout(Class<?> extendClass, int direction, int y) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.move_msg_layout);
        data.putInt(IMessageKey.move_msg_distance, y);
        data.putInt(IMessageKey.move_msg_direction, direction);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * The action is set_msg_visible but the flag is stored under key_msg_visible.
     */
    public static void setVisible(Class<?> extendClass, boolean visible) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.set_msg_visible);
        data.putBoolean(IMessageKey.key_msg_visible, visible);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    public static void showVideoTab(Class<?> extendClass, boolean visible) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.show_video_tab);
        data.putBoolean(IMessageKey.show_video_tab, visible);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * Two booleans: visible under the action key and location under
     * show_study_achievement_tab_location.
     */
    public static void showStudyAchievementTab(Class<?> extendClass, boolean visible, boolean location) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.show_study_achievement_tab);
        data.putBoolean(IMessageKey.show_study_achievement_tab, visible);
        data.putBoolean(IMessageKey.show_study_achievement_tab_location, location);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * Voice events are bare signals on MESSAGE with no payload, told apart only by the action key.
     */
    public static void voiceStart(Class<?> extendClass) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.voice_start);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    public static void voiceSuccess(Class<?> extendClass) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.voice_success);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    public static void voiceError(Class<?> extendClass) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.voice_error);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }

    public static void updateGroupId(Class<?> extendClass, long groupId) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.update_groupId);
        // The id is sent as a decimal string, e.g. 1024L becomes "1024", so listeners must read it
        // as a string, not a long.
        data.putString(IMessageKey.update_groupId, String.valueOf(groupId));
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, data);
    }

    /**
     * Status is posted on MESSAGE even though the other display toggles use MESSAGE_PROVIDER.
     */
    public static void danmuStatus(Class<?> extendClass, int status) {
        PluginEventData data = PluginEventData.obtainData(extendClass, IMessageKey.danmu_status);
        data.putInt(IMessageKey.danmu_status, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, data);
    }
}
