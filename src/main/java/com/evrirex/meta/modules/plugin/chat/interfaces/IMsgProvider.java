/*
 * Gathers what chat plugins need from their host: chat status, group and title identifiers, module
 * JSON looked up by module name, message sending, local message insertion, anchor view bounds by
 * region, and a logger.
 */
package com.evrirex.meta.modules.plugin.chat.interfaces;

import android.graphics.Rect;

import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.viewmodel.ChatStatusViewModel;

import java.util.Map;

import org.json.JSONObject;

public interface IMsgProvider {

    ChatStatusViewModel getChatStatus();

    int getStudentTitleId();

    String getGroupId();

    String getModuleJsonStr(String module);

    /**
     * 发消息
     */
    boolean sendMessage(String sendMsg, String nickName, Map<String, String> extraMsg, boolean addToList);


    /**
     * Same as the four-argument send, without the addToList flag.
     */
    boolean sendMessage(String sendMsg, String nickName, Map<String, String> extraMsg);

    /**
     * Shortest send overload, taking only the message text and the nickname, with no extra fields.
     */
    boolean sendMessage(String sendMsg, String nickName);

    /**
     * 添加本地消息
     *
     * @param sender   发送者
     * @param roleType 角色类型
     * @param msg    消息内容
     */
    void addMessage(String sender, int roleType, JSONObject msg);

    /**
     * Local message insertion also accepts a ready entity or a bare JSON object, without a
     * separate sender and role.
     */
    void addMessage(LiveMsgEntity message);

    void addMessage(JSONObject msg);


    /**
     * 获取view的rect
     */
    Rect getAnchorPointViewRect(@LiveRegionType String livePointRegion);

    DLLogger getDLogger();
}
