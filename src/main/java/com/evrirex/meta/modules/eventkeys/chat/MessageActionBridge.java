package com.evrirex.meta.modules.eventkeys.chat;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

/**
 * Each helper obtains a PluginEventData tagged with the caller class and an event key, fills
 * payload fields, and publishes it. sendMessage, noticeChatStatus, showChatVideo,
 * markUnknownClick, the voice helpers and danmuStatus use MESSAGE; all others use
 * MESSAGE_PROVIDER. A listener on one channel never sees the other's events.
 */
public class MessageActionBridge {
    public static void sendMessage(Class<?> extendClass, String message) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.send_message);
        newData1.putString(IMessageKey.send_message, message);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    public static void noticeChatStatus(Class<?> extendClass, int status) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.notice_chat_status);
        newData1.putInt(IMessageKey.notice_chat_status, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    public static void showChatVideo(Class<?> extendClass, int showVideo) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.notice_chat_show_video);
        newData1.putInt(IMessageKey.notice_chat_show_video, showVideo);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    /**
     * No payload; the event key alone is the signal.
     */
    public static void markUnknownClick(Class<?> extendClass) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.mark_unknow_click);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    /**
     * The int goes under the addView key, which is also the event key.
     */
    public static void layoutPKView(Class<?> extendClass, int addView) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.addView);
        newData1.putInt(IMessageKey.addView, addView);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * This overload stores the text under the addMessage key, while the others use name, msg and
     * roleType. A listener for addMessage must handle both shapes.
     */
    public static void showMsgInChat(Class<?> extendClass, String msg) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        newData1.putString(IMessageKey.addMessage, msg);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void showMsgInChat(Class<?> extendClass, String name, String msg, int roleType) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        newData1.putString(IMessageKey.name, name);
        newData1.putString(IMessageKey.msg, msg);
        newData1.putInt(IMessageKey.roleType, roleType);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * Same fields as showMsgInChat, but under the addAndSendMessage event.
     */
    public static void showAndSendMsgInChat(Class<?> extendClass, String name, String msg, int roleType) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.addAndSendMessage);
        newData1.putString(IMessageKey.name, name);
        newData1.putString(IMessageKey.msg, msg);
        newData1.putInt(IMessageKey.roleType, roleType);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * Adds isSelf and energy to the addMessage fields; energy travels as a string.
     */
    public static void showMsgInChat(Class<?> extendClass, String name, String msg, int roleType, boolean isSelf, String energy) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.addMessage);
        newData1.putString(IMessageKey.name, name);
        newData1.putString(IMessageKey.msg, msg);
        newData1.putInt(IMessageKey.roleType, roleType);
        newData1.putBoolean(IMessageKey.isSelf, isSelf);
        newData1.putString(IMessageKey.energy, energy);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }


    public static void showUnknown(Class<?> extendClass, Boolean prepared) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.show_unknown);
        newData1.putBoolean(IMessageKey.show_unknown, prepared);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    @Deprecated
    public static void updateRightLabel(Class<?> extendClass, int Label) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.right_label);
        newData1.putInt(IMessageKey.right_label, Label);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void filterMsg(Class<?> extendClass, int filter) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.filter_msg);
        newData1.putInt(IMessageKey.filter_msg, filter);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * All three questionShow overloads share the question_status event; the extra fields are
     * optional.
     */
    public static void questionShow(Class<?> extendClass, int prepared) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        newData1.putInt(IMessageKey.question_status, prepared);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void questionShow(Class<?> extendClass, boolean qu, int prepared) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        newData1.putInt(IMessageKey.question_status, prepared);
        newData1.putBoolean(IMessageKey.question_status_qu, qu);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * The title goes under chat_input_hint_text, the key for the input hint.
     */
    public static void questionShow(Class<?> extendClass, int prepared, String title) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.question_status);
        newData1.putInt(IMessageKey.question_status, prepared);
        newData1.putString(IMessageKey.chat_input_hint_text, title);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void updateTeamId(Class<?> extendClass, String teamID) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.update_teamId);
        newData1.putString(IMessageKey.update_teamId, teamID);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void showChatInput(Class<?> extendClass, int show) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.show_chat_input);
        newData1.putInt(IMessageKey.show_chat_input, show);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void sendHotWord(Class<?> extendClass, String show) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.send_hot_word);
        newData1.putString(IMessageKey.send_hot_word, show);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * Parameter order is direction then y; y is stored as the move distance.
     */
    public static void moveMsgLayout(Class<?> extendClass, int direction, int y) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.move_msg_layout);
        newData1.putInt(IMessageKey.move_msg_distance, y);
        newData1.putInt(IMessageKey.move_msg_direction, direction);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * The event key and payload key differ here: set_msg_visible versus key_msg_visible.
     */
    public static void setVisible(Class<?> extendClass, boolean visible) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.set_msg_visible);
        newData1.putBoolean(IMessageKey.key_msg_visible, visible);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void showVideoTab(Class<?> extendClass, boolean visible) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.show_video_tab);
        newData1.putBoolean(IMessageKey.show_video_tab, visible);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    public static void showStudyAchievementTab(Class<?> extendClass, boolean visible, boolean location) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.show_study_achievement_tab);
        newData1.putBoolean(IMessageKey.show_study_achievement_tab, visible);
        newData1.putBoolean(IMessageKey.show_study_achievement_tab_location, location);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * The three voice helpers carry no payload and go to MESSAGE.
     */
    public static void voiceStart(Class<?> extendClass) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.voice_start);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    public static void voiceSuccess(Class<?> extendClass) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.voice_success);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    public static void voiceError(Class<?> extendClass) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.voice_error);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }

    /**
     * groupId is sent as a decimal string; 1024L becomes "1024", so listeners must read a string.
     */
    public static void updateGroupId(Class<?> extendClass, long groupId) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.update_groupId);
        newData1.putString(IMessageKey.update_groupId, String.valueOf(groupId));
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, newData1);
    }

    /**
     * Sent on MESSAGE, not MESSAGE_PROVIDER.
     */
    public static void danmuStatus(Class<?> extendClass, int status) {
        PluginEventData newData1 = PluginEventData.obtainData(extendClass, IMessageKey.danmu_status);
        newData1.putInt(IMessageKey.danmu_status, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, newData1);
    }
}
