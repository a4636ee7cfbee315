/*
 * Connects a live room's chat traffic to a chat logic object held in mMessageBll and a status view
 * model. The constructor seeds the status from the user's display name and registers this driver,
 * plus two inner observers, on plugin event-bus topics. It then calls the subclass's initChatBll,
 * which must assign mMessageBll. Room messages come in through onMessage and bus events through
 * onChanged; both either update the status model or forward to mMessageBll. Outgoing text goes
 * through sendMessage, which builds a JSON payload, sends it over the IRC provider, can add it to
 * the local list, and passes it to the callUnitySendMessage hook. The isAudioChatListVisible flag
 * is written only by the chatlist_control observer and filters which messages reach the list.
 */
package com.evrirex.meta.modules.plugin.chat.driver;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.elbevio.meta.modules.metaunity.entity.InitUnityEntity;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.eventkeys.chat.MessageActionBridge;
import com.evrirex.meta.modules.plugin.chat.bll.BaseChatMessageBll;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiRequestManager;
import com.evrirex.meta.modules.plugin.chat.entity.AudioMsgEntity;
import com.evrirex.meta.modules.plugin.chat.entity.ChatStatusEntity;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IChatProvider;
import com.evrirex.meta.modules.plugin.chat.viewmodel.ChatStatusViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMessageDriver extends BaseLivePluginDriver implements
        IChatProvider, Observer<PluginEventData> {

    /**
     * Assigned by the subclass in initChatBll. Most forwards check it for null, so calls made
     * before it is set are dropped silently.
     */
    protected BaseChatMessageBll mMessageBll;

    /**
     * Shared status model; the input, open/disabled state, right label, filter type, team and
     * group ids are all pushed into it from the handlers below.
     */
    protected ChatStatusViewModel statusManager;

    /**
     * Starts from the room data and is replaced only by a non-empty, different "mode" message. It
     * decides whether "openchat_f" ("in-training") or "openchat" ("in-class") is applied.
     */
    protected String mCurrentMode;

    private ContinueEvent continueEvent;
    private ConfigChatListEvent configChatListEvent;

    /**
     * When true, onMessage drops chat whose local_sender starts with "s_". onChanged also keeps
     * role types 0 and 2 out of the list.
     */
    private boolean isAudioChatListVisible = false;

    public ChatMessageDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        provider.getAnchorPointViewRect("ppt");

        mCurrentMode = provider.getDataStorage().getRoomData().getMode();

        // NewInstanceFactory just instantiates the class, so this driver owns a fresh model that
        // is not fetched from any ViewModelStore.
        statusManager = new ViewModelProvider.NewInstanceFactory().create(ChatStatusViewModel.class);

        ChatStatusEntity initEntity = new ChatStatusEntity(true,
                false, 0, 0, getChatName(), "");

        statusManager.initStatus(initEntity);
        // These four topics are delivered to this driver's onChanged. result_continue and
        // chatlist_control go to the inner observers created just below.
        PluginEventBus.register(this, "chat_message_provider", this);
        PluginEventBus.register(this, "achieve", this);
        PluginEventBus.register(this, "futureVideoState", this);
        PluginEventBus.register(this, "recess_op", this);
        continueEvent = new ContinueEvent();
        configChatListEvent = new ConfigChatListEvent();
        PluginEventBus.register(this, "result_continue", continueEvent);
        PluginEventBus.register(this, "chatlist_control", configChatListEvent);
        // Runs last so that statusManager and mCurrentMode are ready for the subclass. Because it
        // runs inside the base constructor, the subclass's own field initializers have not run
        // yet.
        initChatBll();
    }


    /**
     * Removes the constructor's bus subscriptions so the bus stops calling into this driver after
     * destruction.
     */
    @Override
    public void onDestroy() {
        PluginEventBus.unregister("chat_message_provider", this);
        PluginEventBus.unregister("achieve", this);
        PluginEventBus.unregister("futureVideoState", this);
        PluginEventBus.unregister("result_continue", continueEvent);
        PluginEventBus.unregister("recess_op", this);

        PluginEventBus.unregister("result_continue", continueEvent);
        PluginEventBus.unregister("chatlist_control", configChatListEvent);
    }

    @Override
    public void onUnityMessage(String key, String message) {
        // The Unity variant of chat_pos_init passes the raw message string as the button position.
        // onMessage handles the same key, but reads the "msg" field of a JSON payload instead.
        super.onUnityMessage(key, message);
        try {
            if (TextUtils.equals("chat_pos_init", key)) {
                statusManager.updateInputBtnPos(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String key, String message) {
        try {
            // Every key is parsed as JSON first. A payload that is not JSON throws JSONException
            // for any key, so the whole message is ignored.
            JSONObject jsonObject = new JSONObject(message);
            if ("130".equals(key) || "chat".equals(key)) {
                String localSender = jsonObject.optString("local_sender");
                // Example: with the audio list visible, local_sender "s_42" is dropped, while
                // "t_7" or a missing sender is still added. With the list hidden, everything is
                // added.
                if (isAudioChatListVisible) {
                    if (TextUtils.isEmpty(localSender) || !localSender.startsWith("s_")) {
                        addMessage(jsonObject);
                    }
                } else {
                    addMessage(jsonObject);
                }
            } else if (TextUtils.equals("local_self_joinRoom", key)) {
                //广播自己进来
                JSONObject localEnter = new JSONObject();
                // The self-join notice is broadcast over IRC with an empty target. It is also
                // listed locally under the student's own IRC id with role type 12.
                localEnter.put("msg", "系统通知：" + "欢迎" + getChatName() + "同学进入课堂");
                localEnter.put("name", getChatName());
                localEnter.put("type", "enter");
                mLiveRoomProvider.getIrcControllerProvider().sendMessage("", localEnter.toString());
                addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 12, localEnter);
            } else if (TextUtils.equals("chat_pos_init", key)) {
                statusManager.updateInputBtnPos(jsonObject.optString("msg"));
            } else if (TextUtils.equals("group_speak", key)) {
                JSONObject group_speak = jsonObject.optJSONObject("group_speak");
                // Input is hidden only when the nested object has pub true. Nothing in this branch
                // shows the input again.
                if (group_speak != null && group_speak.optBoolean("pub")) {
                    statusManager.hideInput();
                }
            } else if (TextUtils.equals("enter", key)) {
                String name = "";
                if (jsonObject.has("name")) {
                    name = jsonObject.optString("name");
                }
                // The null fallback makes a missing sender count as empty, hence a student. A "t_"
                // prefix selects the teacher text and role type 3; anything else gets the
                // classmate text and role type 13. In both cases the "msg" field of the incoming
                // object is overwritten.
                String local_sender = jsonObject.optString("local_sender", null);
                boolean isTeac;
                if (TextUtils.isEmpty(local_sender)) {
                    isTeac = false;
                } else if (local_sender.startsWith("t_")) {
                    isTeac = true;
                } else {
                    isTeac = false;
                }
                if (isTeac) {
                    jsonObject.put("msg", "欢迎" + name + "老师进入课堂");
                    addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 3, jsonObject);
                } else {
                    jsonObject.put("msg", "系统通知：" + "你的同学 " + name + "进入课堂");
                    addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 13, jsonObject);
                }
            } else if ("disable".equals(key)) {
                // The disable object is keyed by IRC ids. If the student's own id is present, chat
                // is disabled and status code 1 is sent; if absent, chat is enabled with code 0. A
                // missing object leaves the state unchanged.
                JSONObject disableObj = jsonObject.optJSONObject(key);
                if (disableObj != null) {
                    if (disableObj.has(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId())) {
                        statusManager.updateDisable(true);
                        MessageActionBridge.noticeChatStatus(this.getClass(), 1);
                    } else {
                        statusManager.updateDisable(false);
                        MessageActionBridge.noticeChatStatus(this.getClass(), 0);
                    }
                }
            } else if ("openchat_f".equals(key)) {
                // optBoolean yields false when the key is absent, so such a message closes chat.
                // Status code 0 means open and 1 means closed, as sent to MessageActionBridge.
                boolean isChatOpen = jsonObject.optBoolean(key);
                if ("in-training".equals(mCurrentMode)) {
                    statusManager.updateOpenChat(isChatOpen);
                    MessageActionBridge.noticeChatStatus(this.getClass(), isChatOpen ? 0 : 1);
                }
            } else if ("openchat".equals(key)) {
                boolean isChatOpen = jsonObject.optBoolean(key);
                if ("in-class".equals(mCurrentMode)) {
                    statusManager.updateOpenChat(isChatOpen);
                    MessageActionBridge.noticeChatStatus(this.getClass(), isChatOpen ? 0 : 1);
                }
            } else if ("mode".equals(key)) {
                //模式 in-class　直播  in-training　训练
                String mode = jsonObject.optString(key);
                // An empty value or the current mode is ignored. Only a real change clears the
                // emoji request cache and notifies the logic object.
                if (!XesStringUtils.isEmpty(mode) && !mode.equals(mCurrentMode)) {
                    mCurrentMode = mode;
                    //模式切换的时候清除表情请求缓存
                    EmojiRequestManager.getInstance().resetLruCache();
                    mMessageBll.onModeChange(mCurrentMode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装聊天消息结构
     */
    protected JSONObject buildJSONObject(String message, String nickName, Map<String, String> hashMap) throws JSONException {
        // Caller entries go in first, so the fixed keys below overwrite any entries with the same
        // name. For example, a map holding "type":"x" still produces type "chat".
        JSONObject object = new JSONObject();
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        }
        object.put("type", "chat");
        XesStringUtils.isEmpty(nickName);
        object.put("name", nickName);
        // String concatenation turns a null avatar into the text "null" rather than leaving the
        // key empty.
        object.put("path", "" + mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
        object.put("msg", message);
        // The base hook does nothing; subclasses can add extra fields to the payload here.
        addClassNameToJSONObject(object, mLiveRoomProvider);
        return object;
    }

    /**
     * Handles only the result_continue operation by replacing the right label with continueRights.
     */
    private class ContinueEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String ope = pluginEventData.getOperation();
            switch (ope) {
                case "result_continue":
                    String continueName = pluginEventData.getString("continueName");
                    int continueRights = pluginEventData.getInt("continueRights");
                    ChatStatusEntity statusEntity = statusManager.getStatus();
                    // Logged before the update, so rl shows the previous label next to the new
                    // value.
                    mDLLoggerToDebug.d("ContinueEvent:cr=" + continueRights
                            + ",rl=" + statusEntity.getRightLabel() + ",cn=" + continueName);
                    statusManager.updateRightLabel(continueRights);
                    break;
            }
        }
    }

    @Override
    public boolean sendMessage(String sendMsg, String nickName, Map<String, String> hashMap, boolean addToList) {
        boolean isSuccess = false;
        JSONObject object;
        try {
            object = buildJSONObject(sendMsg, nickName, hashMap);
            isSuccess = mLiveRoomProvider.getIrcControllerProvider().sendMessage("", object.toString());
            if (addToList) {
                // Own messages are listed under the student's own IRC id with role type 0.
                addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 0, object);
            }
            MessageActionBridge.sendMessage(ChatMessageDriver.class, object.toString());
            InitUnityEntity initUnityEntity = UnityApiBridge.getInstance().getUnityInitData();
            JSONObject json = new JSONObject();
            json.put("message", sendMsg);
            // The uuid comes from the Unity init data's nickName, not from the nickName argument.
            json.put("uuid", initUnityEntity.nickName);

            callUnitySendMessage(json);
            return isSuccess;
        } catch (Exception e) {
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage", new HashMap<String, String>(), e);
        }
        return isSuccess;

    }

    /**
     * 消息统一发出口
     *
     * @param sendMsg  要发送的消息
     * @param nickName 昵称
     * @param hashMap  随消息自带键值对参数
     */
    @Override
    public boolean sendMessage(String sendMsg, String nickName, Map<String, String> hashMap) {
        // Defaults to also listing the message locally.
        return sendMessage(sendMsg, nickName, hashMap, true);
    }

    /**
     * 消息统一发出口
     *
     * @param sendMsg  要发送的消息
     * @param nickName 昵称
     */
    @Override
    public boolean sendMessage(String sendMsg, String nickName) {
        // Sends without extra payload keys.
        return sendMessage(sendMsg, nickName, null);
    }

    /**
     * 增加Message
     */
    @Override
    public void addMessage(JSONObject jsonObject) {
        // Silently ignored until initChatBll has assigned the logic object.
        if (mMessageBll != null) {
            mMessageBll.addMessage(jsonObject);
        }
    }

    /**
     * 增加Message
     */
    @Override
    public void addMessage(String role, int roleType, JSONObject jsonObject) {
        if (mMessageBll != null) {
            mMessageBll.addMessage(role, roleType, jsonObject);
        }
    }

    /**
     * 增加Message
     */
    @Override
    public void addMessage(LiveMsgEntity entity) {
        if (mMessageBll != null) {
            mMessageBll.addMessage(entity);
        }
    }

    /**
     * 获取聊天状态
     */
    @Override
    public ChatStatusViewModel getChatStatus() {
        return statusManager;
    }

    /**
     * 获取锚点区域
     */
    @Override
    public Rect getAnchorPointViewRect(@LiveRegionType String region) {
        return mLiveRoomProvider.getAnchorPointViewRect(region);
    }


    /**
     * Prefers the real name, then the nickname, and otherwise returns "". Example: realName ""
     * with nickName "Leo" gives "Leo". Missing user info gives "".
     */
    private String getChatName() {
        String name = "";
        String realName = "";
        String nickName = "";
        UserInfoProxy userInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        if (userInfo != null) {
            realName = userInfo.getRealName();
            nickName = userInfo.getNickName();
        }
        if (!TextUtils.isEmpty(realName)) {
            name = realName;
        } else {//真实姓名为空，昵称不为空，则用昵称
            if (TextUtils.isEmpty("")) {
                if (!TextUtils.isEmpty(nickName)) {
                    name = nickName;
                }
            }
        }
        return name;
    }

    /**
     * Package-private, so only subclasses in this package can implement it. It is called from the
     * base constructor and must assign mMessageBll.
     */
    abstract void initChatBll();

    /**
     * 加view
     *
     * @param viewType   0 = 聊天输入框，1 = 消息列表，2 = 右下角提示，3 = 大按钮
     * @param regionType 0: 布局内，1：全屏，3：学生头像，4：全屏，其他：视频区域
     */
    @Override
    public void addView(BaseLivePluginView view, int viewType, int regionType) {
        String viewLevel;
        // An unknown viewType gets an empty view level.
        switch (viewType) {
            case 0:
                viewLevel = mPluginConfData.getViewLevel("input");
                break;
            case 1:
                viewLevel = mPluginConfData.getViewLevel("message");
                break;
            case 2:
                viewLevel = mPluginConfData.getViewLevel("msg_hint");
                break;
            case 3:
                viewLevel = mPluginConfData.getViewLevel("input_btn");
                break;
            default:
                viewLevel = "";
                break;
        }
        LiveViewRegion viewRegion;
        // Region type 2 also maps to the video area, and 1 and 4 both map to "all".
        switch (regionType) {
            case 0:
                viewRegion = new LiveViewRegion("chat_message");
                break;
            case 1:
                viewRegion = new LiveViewRegion("all");
                break;
            case 2:
                viewRegion = new LiveViewRegion("live_video");
                break;
            case 3:
                viewRegion = new LiveViewRegion("student_header");
                break;
            case 4:
                viewRegion = new LiveViewRegion("all");
                break;
            default:
                viewRegion = new LiveViewRegion("live_video");
                break;
        }
        mLiveRoomProvider.addView(this, view, viewLevel, viewRegion);
    }

    @Override
    public void removeView(BaseLivePluginView view) {
        mLiveRoomProvider.removeView(view);
    }

    /**
     * Receives operations from the four topics this driver registered. Operations not listed here
     * are ignored.
     */
    @Override
    public void onChanged(PluginEventData event) {
        switch (event.getOperation()) {
            case "chat_addMessage":
                try {
                    // A raw JSON string under chat_addMessage takes precedence. Otherwise the
                    // entry is built from separate name, message and role fields.
                    if (event.getString("chat_addMessage") != null) {
                        addMessage(new JSONObject(event.getString("chat_addMessage")));
                    } else {
                        String chatName = event.getString("chat_name");
                        String chatMsg = event.getString("chat_msg");
                        int roleType = event.getInt("chat_role_type");
                        boolean isSelf = event.optBoolean("chat_self", false);
                        String energy = event.optString("chat_energy", "");
                        LiveMsgEntity msgEntity = new LiveMsgEntity(roleType, chatName, new SpannableStringBuilder(chatMsg));

                        msgEntity.setSelf(isSelf);
                        if (!XesStringUtils.isEmpty(energy)) {
                            msgEntity.setEnergy(energy);
                        }
                        // The message is built but skipped when the audio list is visible and the
                        // role type is 0 or 2.
                        if ((isAudioChatListVisible && (2 == roleType || roleType == 0))) {
                            //音频聊天列表显示时不加入角色类型为2和0的消息
                        } else {
                            addMessage(msgEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "chat_addAndSendMessage":
                try {
                    if (event.getString("chat_addMessage") != null) {
                        addMessage(new JSONObject(event.getString("chat_addMessage")));
                    } else {
                        // An empty name falls back to the student's own display name.
                        String chatName = TextUtils.isEmpty(event.getString("chat_name")) ? getChatName() : event.getString("chat_name");
                        String chatMsg = event.getString("chat_msg");
                        int roleType = event.getInt("chat_role_type");
                        boolean isSelf = event.optBoolean("chat_self", false);
                        String energy = event.optString("chat_energy", "");
                        LiveMsgEntity msgEntity = new LiveMsgEntity(roleType, chatName, new SpannableStringBuilder(chatMsg));
                        msgEntity.setSelf(isSelf);
                        if (!XesStringUtils.isEmpty(energy)) {
                            msgEntity.setEnergy(energy);
                        }
                        // Filtered role types are still sent over IRC but are not added to the
                        // local list.
                        boolean addView = true;
                        if (isAudioChatListVisible && (2 == roleType || roleType == 0)) {
                            addView = false;
                        }
                        sendMessage(chatMsg, chatName, null, addView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "chat_question_status":
                int questionStatus = event.getInt("chat_question_status");
                boolean isQu = event.getBoolean("chat_question_status_qu");
                String hintText = event.getString("chat_input_hint_text");
                statusManager.updateAnswerQuestion(questionStatus, isQu, hintText);
                // The question status value is also forwarded as the chat status code.
                MessageActionBridge.noticeChatStatus(this.getClass(), questionStatus);
                break;
            case "chat_right_label":
                // The right label is set from three sources: chat_right_label, achieve_update
                // (read from contiRights) and achieve_data. The last one to arrive wins.
                int rightLabel = event.getInt("chat_right_label");
                statusManager.updateRightLabel(rightLabel);
                break;

            case "chat_filter_msg":
                int filterType = event.getInt("chat_filter_msg");
                statusManager.updateFilterType(filterType);
                break;
            case "chat_addview":
                //PK消息区域顶部高度变化
                if (mMessageBll != null) {
                    mMessageBll.setPKHeight(event.getInt("chat_addview"));
                }
                break;
            case "chat_show_unknown":
                //处理未知消息
                if (mMessageBll != null) {
                    mMessageBll.showUnknown(event.getBoolean("chat_show_unknown"));
                }
                break;
            case "chat_update_teamId":
                String teamId = event.getString("chat_update_teamId");
                statusManager.updateTeamId(teamId);
                break;
            case "chat_send_hot_word":
                if (mMessageBll != null) {
                    mMessageBll.sendHotWord(event.getString("chat_send_hot_word"));
                }
                break;
            case "chat_show_input":
                if (mMessageBll != null) {
                    mMessageBll.showInputView(event.getInt("chat_show_input"));
                }
                break;
            case "chat_update_groupId":
                String groupId = event.getString("chat_update_groupId");
                statusManager.updateGroupId(groupId);
                break;
            case "chat_move_msg":
                if (mMessageBll != null) {
                    mMessageBll.moveMsgLayout(event.getInt("chat_move_direction"), event.getInt("chat_move_distance"));
                }
                break;
            case "set_msg_visible":
                if (mMessageBll != null) {
                    mMessageBll.setMsgVisible(event.getBoolean("key_msg_visible"));
                }
                break;
            case "achieve_update":
                int labelUpdate = event.getInt("contiRights");
                statusManager.updateRightLabel(labelUpdate);
                break;
            case "achieve_data":
                int achieveRightLabel = event.getInt("achieve_rightLabel");
                statusManager.updateRightLabel(achieveRightLabel);
                break;
            case "futureVideoState":
                if (mMessageBll != null) {
                    mMessageBll.setFutureVideoState(event.optBoolean("isOpen", false));
                }
                break;
            case "start_recess":
                if (mMessageBll != null) {
                    // Recess start passes -1 to showInputView.
                    mMessageBll.showInputView(-1);
                }
                break;
        }
    }

    /**
     * 获取群id
     */
    @Override
    public String getGroupId() {
        // Returns null when there is no group share data. Otherwise the id is turned into a
        // string, stored as the group id in the status model and returned.
        if (mLiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
            String teamId = String.valueOf(mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupId());

            statusManager.updateGroupId(teamId);

            return teamId;
        } else {
            return null;
        }
    }

    /**
     * 获取日志服务
     */
    @Override
    public DLLogger getDLogger() {
        return mLiveRoomProvider.getDLLogger();
    }

    /**
     * 模块数据
     */
    @Override
    public String getModuleJsonStr(String key) {
        return mLiveRoomProvider.getModule(key);
    }

    /**
     * The base hook does nothing; buildJSONObject calls it last, after all fixed keys are set.
     */
    public void addClassNameToJSONObject(JSONObject message, ILiveRoomProvider liveRoomProvider) {
    }

    /**
     * 返回学生称号
     */
    @Override
    public int getStudentTitleId() {
        // Returns -1 unless a subclass overrides it.
        return -1;
    }

    /**
     * Called by sendMessage after the IRC send; the base implementation does nothing.
     */
    protected void callUnitySendMessage(JSONObject message) {
    }

    // 聊天列表显隐状态控制
    private class ConfigChatListEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            switch (event.getOperation()) {
                case "audiochatlist_switcher":
                    // visible defaults to true and audio_switch to false. The flag is stored first
                    // and then passed, together with visible, to the logic object.
                    boolean visible = event.optBoolean("visible", true);
                    isAudioChatListVisible = event.optBoolean("audio_switch", false);
                    mMessageBll.setPartWidgetVisible(visible, isAudioChatListVisible);
                    Loger.d(TAG, "控制列表：" + visible + " " + isAudioChatListVisible);
                    break;
                case "show_audio_list":
                    String list = event.optString("data", null);
                    // The anonymous TypeToken subclass keeps the generic List<AudioMsgEntity>
                    // type, so Gson builds AudioMsgEntity elements instead of generic maps.
                    List<AudioMsgEntity> data = GsonUtils.fromJson(list, new TypeToken<List<AudioMsgEntity>>() {
                    }.getType());
                    mMessageBll.setAudioChatListData(data);
                    Loger.d(TAG, "列表：" + list);
                    break;
            }

        }
    }
}
