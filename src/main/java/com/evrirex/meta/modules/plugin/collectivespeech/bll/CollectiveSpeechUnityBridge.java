/*
 * Turns group-speaking events into JSON messages for Unity through UnityApiBridge.nativeCallUnity,
 * always with index -1. Session start and finish share one API name and send "pub" with "from".
 * Voice start and stop share a second API name and send "pub" with "ircNickname". The methods are
 * static and keep no state.
 */
package com.evrirex.meta.modules.plugin.collectivespeech.bll;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：集体发言
 */
public class CollectiveSpeechUnityBridge {
    private static final String TAG = CollectiveSpeechUnityBridge.class.getSimpleName();

    /**
     * Fixed index passed on every call to nativeCallUnity.
     */
    private static int INDEX = -1;
    /**
     * Start and finish use the same API name, as do voice start and stop, so the "pub" flag alone
     * tells the two events apart.
     */
    private static String API_START_SPEECH = "sys.group_speak";
    private static String API_FINISH_SPEECH = "sys.group_speak";
    private static String API_START_VOICE = "sys.group_speak_talk";
    private static String API_STOP_VOICE = "sys.group_speak_talk";

    /**
     * 通知U3D 开启集体发言
     */
    public static void notifyUnityStartSpeech(String ircNickname) {
        // {"pub":true,"from":"meta_0000000"}
        JSONObject json = new JSONObject();
        // A JSONException is only printed; the message is still sent with whatever keys were
        // added.
        try {
            json.put("pub", true);
            json.put("from", ircNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String metaData = json.toString();
        Loger.d(TAG, "notifyUnityStartSpeech=" + metaData);
        UnityApiBridge.getInstance().nativeCallUnity(INDEX, API_START_SPEECH, metaData);
    }

    /**
     * 通知U3D 结束集体发言
     */
    public static void notifyUnityFinishSpeech(String ircNickname) {
        // {"pub":false,"from":"meta_0000000"}
        JSONObject json = new JSONObject();
        try {
            json.put("pub", false);
            json.put("from", ircNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String metaData = json.toString();
        Loger.d(TAG, "notifyUnityFinishSpeech=" + metaData);
        UnityApiBridge.getInstance().nativeCallUnity(INDEX, API_FINISH_SPEECH, metaData);
    }

    /**
     * 通知U3D 开始说话
     */
    public static void notifyUnityStartVoice(String ircNickname) {
        // {"pub":true,"ircNickname":"meta_0000000"}
        JSONObject json = new JSONObject();
        // Voice events name the user under "ircNickname", while session events use "from".
        try {
            json.put("pub", true);
            json.put("ircNickname", ircNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String metaData = json.toString();
        Loger.d(TAG, "notifyUnityStartVoice=" + metaData);
        UnityApiBridge.getInstance().nativeCallUnity(INDEX, API_START_VOICE, metaData);
    }

    /**
     * 通知U3D 停止说话
     */
    public static void notifyUnityStopVoice(String ircNickname) {
        // {"pub":false,"ircNickname":"meta_0000000"}
        JSONObject json = new JSONObject();
        try {
            json.put("pub", false);
            json.put("ircNickname", ircNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String metaData = json.toString();
        Loger.d(TAG, "notifyUnityStopVoice=" + metaData);
        UnityApiBridge.getInstance().nativeCallUnity(INDEX, API_STOP_VOICE, metaData);
    }

}
