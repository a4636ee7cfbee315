package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 聊天连接的回调（聊天线程上调用）
 */
public class ChatClientListener {
    public void onLoginResponse(IRCDefs.LoginResp resp) {
    }

    public void onLogoutNotice(IRCDefs.LogoutNotice notice) {
    }

    public void onKickoutNotice(IRCDefs.KickoutNotice notice) {
    }

    public void onNetStatusChanged(IRCDefs.NetStatusResp resp) {
    }
}
