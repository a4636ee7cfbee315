/*
 * Key strings for the fields of a chat message.
 */
package com.evrirex.meta.modules.plugin.chat.constant;

/**
 * 聊天消息的key
 */
public interface ChatMsgKeyWord {

    String IRC_MSG = "msg";
    String IRC_NAME = "name";
    String IRC_PATH = "path";
    /**
     * The constant name says team id, but the key itself is just "to".
     */
    String IRC_TO_TEAMID = "to";
    String IRC_LEVEL = "level";
    String IRC_CLASSID = "classId";
    String IRC_TITLE = "titleId";
    String IRC_ROLETYPE = "roleType";
    String IRC_ID = "id";
    String IRC_TYPE = "type";
    String IRC_EVENEXC = "evenexc";
    String IRC_CLASS_NAME = "liveClassName";
    String IRC_GROUPID = "groupId";
    String IRC_AT_LIST = "atList";
    String IRC_AT_MSG = "atMsg";
    /**
     * The only snake_case key in this set.
     */
    String IRC_SENDER = "local_sender";

}
