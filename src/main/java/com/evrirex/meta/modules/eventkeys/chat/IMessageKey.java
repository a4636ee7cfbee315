package com.evrirex.meta.modules.eventkeys.chat;

/**
 * 消息 key
 */
public interface IMessageKey {
    /**
     * The two channels MessageActionBridge publishes on; every other key here names an event or a
     * payload field.
     */
    String MESSAGE = "chat_message";
    String MESSAGE_PROVIDER = "chat_message_provider";
    /**
     * 展示问题中的状态
     */
    String question_status = "chat_question_status";

    /**
     * Boolean payload field sent beside question_status.
     */
    String question_status_qu = "chat_question_status_qu";

    /**
     * Payload fields of a move_msg_layout event: distance y and direction.
     */
    String move_msg_distance = "chat_move_distance";
    String move_msg_direction = "chat_move_direction";
    String move_msg_layout = "chat_move_msg";

    /**
     * 发送消息
     */
    String send_message = "chat_send_message";

    /**
     * 添加右侧标签
     */
    String right_label = "chat_right_label";

    /**
     * 换chatInputUtil的hint值
     */
    String chat_input_hint_text = "chat_input_hint_text";

    /**
     * 展示异常数据
     */
    String show_unknown = "chat_show_unknown";

    /**
     * 透传的消息角色
     */
    String roleType = "chat_role_type";

    /**
     * 发送热词语音文本
     */
    String send_hot_word = "chat_send_hot_word";

    /**
     * 添加消息(展示而已)
     */
    String addMessage = "chat_addMessage";
    /**
     * 添加消息
     */
    String name = "chat_name";
    /**
     * Payload fields shared by the addMessage and addAndSendMessage events.
     */
    String msg = "chat_msg";
    /**
     * 添加消息
     */
    String addAndSendMessage = "chat_addAndSendMessage";

    /**
     * 添加布局view
     */
    String addView = "chat_addview";

    /**
     * 能量消息
     */
    String energy = "chat_energy";

    /**
     * 是否是自己
     */
    String isSelf = "chat_self";

    /**
     * 是否过滤消息
     */
    String filter_msg = "chat_filter_msg";

    /**
     * 消息通知 - 定制消息, 根据 int status 字段判断消息状态
     */
    String notice_chat_status = "chat_notice_status";

    /**
     * 消息通知 - 显示 or 隐藏视频消息, 根据 int showVideo 字段判断显示状态
     */
    String notice_chat_show_video = "chat_notice_show_video";

    /**
     * 标记舞台 TrophyFlyView 点击,  不透传 Boolean prepared 字段
     */
    String mark_unknow_click = "chat_mark_unknow_click";

    /**
     * 语音识别相关
     */
    String voice_start = "voice_start";
    String voice_success = "voice_success";
    String voice_error = "voice_error";

    /**
     * 需要更新的teamId
     */
    String update_teamId = "chat_update_teamId";

    /**
     * 是否展示 聊天输入框
     */
    String show_chat_input = "chat_show_input";

    /**
     * 是否隐藏弹幕
     */
    String set_msg_visible = "set_msg_visible";
    /**
     * Boolean payload field of a set_msg_visible event.
     */
    String key_msg_visible = "key_msg_visible";

    /**
     * 是否显示视频消息
     */
    String show_video_tab = "chat_show_video_tab";

    /**
     * 更新groupId
     */
    String update_groupId = "chat_update_groupId";

    /**
     * boolean visible  是否显示该页面
     * boolean location 是否停留在该页面
     */
    String show_study_achievement_tab = "chat_show_study_achievement_tab";
    /**
     * Boolean payload field sent beside show_study_achievement_tab.
     */
    String show_study_achievement_tab_location = "chat_show_study_achievement_tab_location";

    /**
     * int status 带弹幕/无弹幕
     */
    String danmu_status = "danmu_status";
}
