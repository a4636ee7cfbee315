package com.evrirex.meta.base.live.framework.irc.entity;

import java.util.List;

/**
 * unity 要发出的私聊二进制消息
 */
public class RecBinaryPeerMessage {
    public List<UserInfosBean> user_infos;
    public long bin_msg_id;

    public static class UserInfosBean {
        public String nick_name;
    }
}
