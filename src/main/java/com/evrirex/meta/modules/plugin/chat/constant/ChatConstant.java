/*
 * Holds shared chat codes and strings: message type codes, message and input limits, send
 * interval, animation duration, prompt texts, move directions, notice keys and toast styles. They
 * are plain interface constants, so implementers and callers read the same values.
 */
package com.evrirex.meta.modules.plugin.chat.constant;

/**
 * <p>聊天类常量</p>
 */
public interface ChatConstant {

    /**
     * 老师发送的消息
     */
    int MESSAGE_TEACHER = 1;

    /**
     * 班级成员发送的消息
     */
    int MESSAGE_CLASS = 2;

    /**
     * 系统提示
     */
    int MESSAGE_TIP = 3;

    /**
     * 辅导老师的消息
     */
    int MESSAGE_COUN_TEACHER = 4;

    /**
     * 管理员发送的消息
     */
    int MESSAGE_MANAGER = 5;

    /**
     * 驾车评论
     */
    @Deprecated
    int EVEN_DRIVE_REPORT = 6;

    /**
     * 送鲜花
     */
    int MESSAGE_FLOWERS = 7;

    /**
     * 系统通知
     */
    int MESSAGE_SYSTEN_NOTICE = 8;

    /**
     * 系统通知提示中的个人姓名消息
     */
    int MESSAGE_SYSTEN_NOTICE_MINE = 9;

    /**
     * 组内成员
     */
    int MESSAGE_TIP_GROUP = 10;

    /**
     * Continues the message type sequence after MESSAGE_TIP_GROUP (10). The codes are not
     * contiguous: MESSAGE_MINE is 0 and MESSAGE_AUDIO is 100.
     */
    int MESSAGE_LIVE_TITLE = 11;

    /**
     * 自己刚进入直播间
     */
    int MESSAGE_MINE_ENTER = 12;

    /**
     * 其他人进入直播间
     */
    int MESSAGE_OTHER_ENTER = 13;

    /**
     * USB麦克风受影响提示
     */
    int MESSAGE_AUDIO = 100;

    /**
     * 自己发的消息
     */
    int MESSAGE_MINE = 0;

    /**
     * 最大消息数量
     */
    int MAX_MSG_COUNT = 30;

    /**
     * 新消息最大数量
     */
    int MAX_NEW_MSG_COUNT = 120;

    /**
     * 输入最大长度
     */
    int MAX_INPUT_LEN = 40;

    /**
     * 发送消息间隔
     */
    long SEND_MSG_INTERVAL = 5000;


    /**
     * 动效持续时间
     */
    long MOVE_DURATION = 300;

    /**
     * 空消息提示
     */
    String MESSAGE_EMPTY = "请输入有效信息！";

    /**
     * 禁止发言
     */
    String MESSAGE_CHINESE = "你的班级已禁止中文发言！";

    /**
     * 方向（右）
     */
    int MOVE_DIRECTION_RIGHT = 2;

    /**
     * 方向（左）
     */
    int MOVE_DIRECTION_LEFT = 1;

    /**
     * 系统通知/课程通知key
     */
    String NOTICE_CHAT_KEY = "130";

    /**
     * Second notice key next to NOTICE_CHAT_KEY, given as the word "chat" rather than the numeric
     * string "130".
     */
    String NOTICE_UNITY_CHAT_KEY = "chat";
    /**
     * Label text meaning "system notice", the same wording as the comment on
     * MESSAGE_SYSTEN_NOTICE.
     */
    String SYSTEM_TIP = "系统通知";

    /**
     * Toast提示类型
     */
    int TOAST_TYPE_DARK = 2;
    /**
     * Toast style codes are only 1 (white) and 2 (dark).
     */
    int TOAST_TYPE_WHITE = 1;

}
