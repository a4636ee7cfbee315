/*
 * Static helpers that send chat payloads to Unity through the UnityApiBridge singleton. syncStatus
 * builds a JSON object from the caller's settings map plus the current user's display name,
 * avatar, type and message text, and delivers it under "sys.showChatMessage". sendMessage forwards
 * a ready-made JSON object under the UnityChatConstants api name. Both use the message index from
 * UnityChatConstants.
 */
package com.evrirex.meta.modules.plugin.chat.bll;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.modules.plugin.chat.constant.UnityChatConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向Unity同步聊天状态
 */
public class SyncUnityChat {
    /**
     * Integer codes for chat actions: send, disable, enable, open chat and close chat.
     */
    public static final int send = 1;
    public static final int disable = 2;
    public static final int able = 3;
    public static final int open_chat = 4;
    public static final int close_chat = 5;

    public static void syncStatus(String type, ILiveRoomProvider mLiveRoomProvider, Map<String, String> data, int roleType, String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = buildJSONObject(type, getAvatar(mLiveRoomProvider), getChatName(mLiveRoomProvider), data, roleType, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the payload threw, the object is still null and nothing is sent to Unity.
        if (jsonObject != null) {
            UnityApiBridge.getInstance().nativeCallUnity(UnityChatConstants.getMsgIndex(), "sys.showChatMessage", jsonObject.toString());
        }
    }

    private static String getChatName(ILiveRoomProvider mLiveRoomProvider) {
        String chatName = "";
        String rName = "";
        String nickName = "";
        UserInfoProxy userInfoProxy = mLiveRoomProvider.getDataStorage().getUserInfo();
        if (userInfoProxy != null) {
            rName = userInfoProxy.getRealName();
            nickName = userInfoProxy.getNickName();
        }
        // Prefers the real name and falls back to the nickname; the result is empty when both are
        // empty or no user info is stored.
        if (!TextUtils.isEmpty(rName)) {
            chatName = rName;
        } else if (TextUtils.isEmpty(rName) && !TextUtils.isEmpty(nickName)) {
            chatName = nickName;
        }
        return chatName;
    }

    private static String getAvatar(ILiveRoomProvider mLiveRoomProvider) {
        UserInfoProxy userInfoEntity = mLiveRoomProvider.getDataStorage().getUserInfo();
        // Without stored user info the avatar path is an empty string rather than null.
        if (userInfoEntity == null) {
            return "";
        }
        return userInfoEntity.getAvatar();
    }

    public static void sendMessage(JSONObject message) {
        // message must be non-null, since toString is called on it directly.
        UnityApiBridge.getInstance().nativeCallUnity(UnityChatConstants.getMsgIndex(), UnityChatConstants.api, message.toString());
    }

    private static JSONObject buildJSONObject(String type, String imageUrl, String chatName, Map<String, String> data, int chatType, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // 聊天设置
        if (data != null) {
            // Settings entries go in first, so the fixed type, name, path and msg keys below
            // overwrite map entries with the same names; for example a map entry "msg" to "x" is
            // replaced by the msg argument.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }

        jsonObject.put("type", type);
        jsonObject.put("name", chatName);
        jsonObject.put("path", imageUrl);
        jsonObject.put("msg", msg);
        return jsonObject;
    }
}
