/*
 * Chat message panel base for a live class: it turns incoming JSON chat messages into styled
 * entries, keeps a bounded shared message list, and drives the input box's enabled state and hint
 * from a chat status view model. Incoming JSON is parsed on a thread-pool thread, then handed to
 * the main thread, where it is filtered, trimmed, stored and passed to the subclass's displayMsg.
 * Outgoing text goes through buildMsgAndSend, which checks the open, mute and rate-limit rules
 * before sending with extra fields. mChatStatus is a snapshot that dataObserver replaces on every
 * status change. Subclasses supply the list view, the listeners, filter switching and the actual
 * input widget state.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.modules.plugin.chat.bll.SyncUnityChat;
import com.evrirex.meta.modules.plugin.chat.constant.ChatConstant;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiBean;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiHelper;
import com.evrirex.meta.modules.plugin.chat.entity.ChatStatusEntity;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IInputMessageAction;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMessageShow;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;
import com.evrirex.meta.modules.plugin.chat.interfaces.SendMsg;
import com.evrirex.meta.modules.plugin.chat.log.ChatLog;
import com.evrirex.meta.modules.plugin.chat.viewmodel.ChatStatusViewModel;
import com.evrirex.meta.modules.plugin.chat.viewmodel.StatusData;
import com.evrirex.meta.modules.widgets.BigLiveToast;
import com.evrirex.meta.modules.widgets.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveMessageView extends BaseLivePluginView implements IMessageShow {
    /**
     * The list is held by reference from the constructor, so the caller and this view share it; it
     * is only changed on the main thread via addMessage.
     */
    protected ArrayList<LiveMsgEntity> liveMessageEntities;
    protected String mode;
    protected IMsgProvider mProvider;
    protected ChatStatusEntity mChatStatus;
    protected String teamId;
    protected String groupId;
    protected boolean isTouch;
    protected String hasTeam;
    protected PopupWindow mCommonWordWindow;
    protected int mPopWinOffX;
    protected int mPopWinOffY;
    protected ArrayList<EmojiBean> mHotWordRes;
    protected RecyclerView rvCommonWord;
    protected RecyclerView.Adapter mHotWordAdapter;
    /**
     * Entries 1 and 2 of nameColors resolve to the same color resource; index 3 is the
     * system-message color.
     */
    protected int[] msgColors;
    protected int[] nameColors;
    protected IInputMessageAction mInputAction;
    private SendMsg sendMsg;
    private int messageSize;
    protected Map<Integer, Integer> drawIcons;
    /**
     * Static, so the flag is shared by every instance of this view and its subclasses, not kept
     * per view.
     */
    private static boolean isFutureVideoPlay;
    private String chatNameStr = "";
    /**
     * Holds the answer status seen at the last observer delivery; dataObserver compares it with
     * the new status to react only when the status actually changes.
     */
    int lastAnswerQuestionStatus = 0;  // 答题状态
    private String TAG = "BaseLiveMessageView";

    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    /**
     * Order matters: setMsgProvider runs first and already calls updateStatus, so a subclass
     * override of setInputState runs before the subclass's own fields and constructor body are
     * set. The context must also be a LifecycleOwner, or the observe cast fails.
     */
    public BaseLiveMessageView(Context context, IMsgProvider mProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context);
        this.liveMessageEntities = liveMessageEntities;
        setMsgProvider(mProvider);
        initMsgColors(context);
        initMsgRecycleView();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void initMsgColors(Context context) {
        Resources resources = context.getResources();
        nameColors = new int[4];
        nameColors[0] = resources.getColor(R.color.COLOR_MSG_NAME_MYINE);
        nameColors[1] = resources.getColor(R.color.COLOR_MSG_NAME_TEATHER);
        nameColors[2] = resources.getColor(R.color.COLOR_MSG_NAME_TEATHER);
        nameColors[3] = resources.getColor(R.color.COLOR_MSG_TYPE_SYS);
    }

    /**
     * 初始化监听
     */
    public abstract void initListener();

    protected abstract void initMsgRecycleView();

    protected abstract void switchChatFilter(int filterType);

    /**
     * 在线程池中解析消息后添加
     */
    @Override public void addMessage(final JSONObject object) {
        // Parsing, regex cleanup and emoji span building run off the main thread. The result is
        // then re-posted to the main thread by the entity overload, so the list and views are only
        // touched there.
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override public void run() {
                LiveMsgEntity msgEntity = buildMsgEntity(object);
                addMessage(msgEntity);
            }
        });
    }

    @Override public void addMessage(final LiveMsgEntity msgEntity) {
        LiveMainHandler.post(new Runnable() {
            @Override public void run() {
                // filterMsg returns true when a message must be dropped. Dropped messages are
                // neither stored nor shown, so switching the filter later cannot bring them back
                // from this list.
                if (!filterMsg(msgEntity)) {
                    // Trimming happens before the add and removes at most one entry. If the list
                    // holds MAX_MSG_COUNT + 1 entries, one is removed and the add brings it back
                    // to MAX_MSG_COUNT + 1, so this path never grows it past that.
                    limitMaxMsg();
                    liveMessageEntities.add(msgEntity);
                    displayMsg(msgEntity);
                    //同步unity消息处理
                    if (msgEntity.getType() == 2) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("message", msgEntity.getText());
                            object.put("uuid", msgEntity.localSender);
                            SyncUnityChat.sendMessage(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }

    public void setIsFutureVideoPlay(boolean isFutureVideoPlay) {
        BaseLiveMessageView.isFutureVideoPlay = isFutureVideoPlay;
    }

    protected void limitMaxMsg() {
        if (liveMessageEntities.size() > ChatConstant.MAX_MSG_COUNT) {
            liveMessageEntities.remove(0);
        }
    }

    public void removeMessage(long timeStart) {
    }

    public void setInputAction(IInputMessageAction action) {
        this.mInputAction = action;
    }

    /**
     * Builds an entry from the JSON fields. When an @-list exists, its rewritten text replaces
     * "msg"; tags are cleaned by regex, and emoji are turned into spans at getMsgSize. A null
     * object yields null.
     */
    protected LiveMsgEntity buildMsgEntity(JSONObject object) {
        if (object != null) {
            String sender = object.optString("name");
            Map<String, String> atMsgMap = buildAtMsg(object);
            String atMsg = atMsgMap.get("msg");
            String list = atMsgMap.get("list");
            String content = "";
            if (!XesStringUtils.isEmpty(atMsg)) {
                content = atMsg;
            } else {
                content = object.optString("msg");
            }
            long id = object.optLong("id", 0);
            String localSender = object.optString("local_sender", "");
            // A missing "to" field defaults to "All".
            String toTeamId = object.optString("to", "All");
            int senderTypeValue = object.optInt("roleType", -1);
            // When roleType is absent, the type comes from the first letter of local_sender: s
            // gives 2, t gives 1, f gives 4. Any other prefix, or an empty sender, leaves the type
            // at -1.
            if (senderTypeValue == -1) {
                //未给出roleType时按local_sender前缀推断
                if (localSender.startsWith("s")) {
                    senderTypeValue = 2;
                } else if (localSender.startsWith("t")) {
                    senderTypeValue = 1;
                } else if (localSender.startsWith("f")) {
                    senderTypeValue = 4;
                }
            }
            String num = object.optString("evenexc");
            String groupId = object.optString("groupId");
            //正则处理content中的标签
            content = XesRegexUtils.chatSendContentDeal(content);
            SpannableStringBuilder builder =
                LiveMessageEmojiParser.convertToHtml(content, mContext, getMsgSize());
            LiveMsgEntity msgEntity = new LiveMsgEntity(senderTypeValue, sender, builder);
            msgEntity.setEvenNum(num);
            msgEntity.localSender = localSender;
            msgEntity.setId(id);
            msgEntity.setGroupId(groupId);
            msgEntity.setAtList(list);
            msgEntity.setToTeamId(toTeamId);
            return msgEntity;
        }
        return null;
    }

    private Map<String, String> buildAtMsg(JSONObject message) {
        String content = "";
        String atList = "";
        Map<String, String> map = new HashMap<>();
        if (message.optJSONArray("atList") != null && message.optJSONArray("atList").length() > 0) {
            String atMsg = message.optString("atMsg");
            JSONArray jsonArray = message.optJSONArray("atList");
            StringBuilder sb = new StringBuilder();
            boolean isAtMe = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.optString(i);
                if (TextUtils.equals(getChatName(), name)) {
                    sb.append("@").append(jsonArray.optString(i));
                    isAtMe = true;
                    break;
                }
            }
            //拼接其他名字
            int count = 0;
            // Entries equal to the user's own name are skipped here, so a duplicated own name
            // appears once. Duplicated other names are each appended and each counts toward the
            // limit.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!TextUtils.equals(getChatName(), jsonArray.optString(i))) {
                    sb.append("@").append(jsonArray.optString(i));
                    count++;
                    if (isAtMe) {
                        if (count == 1) {
                            break;
                        }
                    } else {
                        if (count == 3) {
                            break;
                        }
                    }
                }
            }
            if (isAtMe) {
                atList = sb.toString();
                if (jsonArray.length() > 3) {
                    content = "等" + jsonArray.length() + "人 " + atMsg;
                } else {
                    content = " " + atMsg;
                }
            } else {
                if (jsonArray.length() > 3) {
                    content = sb.toString() + "等" + jsonArray.length() + "人 " + atMsg;
                } else {
                    content = sb.toString() + " " + atMsg;
                }
            }
        }
        map.put("msg", content);
        map.put("list", atList);
        return map;
    }

    /**
     * 返回消息字体大小
     */
    protected int getMsgSize() {
        // Zero means not yet computed; the value is then cached for the life of the view. For a
        // 1080-pixel-wide screen: 1080*320/12800 = 27, /13 = 2 by integer division. With density
        // 3.0 the floor is 36, so 36 is used. On most screens the density floor wins.
        if (messageSize == 0) {
            messageSize = (int) (XesScreenUtils.getScreenWidth() * 320.0F / 12800.0F) / 13;
            messageSize = Math.max((int) (XesScreenUtils.getScreenDensity() * 12.0F), messageSize);
        }
        return messageSize;

    }

    protected String getChatName() {
        return mChatStatus.getChatName();
    }

    /**
     * 过滤消息
     */
    protected boolean filterMsg(LiveMsgEntity entity) {
        // Filter 0 keeps everything, and unknown filter values also keep everything. Only type 2
        // entries can ever be dropped.
        if (mChatStatus.getFilterType() == 0) {
            return false;
        }
        //只看老师消息
        if (mChatStatus.getFilterType() == 1) {
            if (entity.getType() != 2) {
                return false;
            }
        } else if (mChatStatus.getFilterType() == 2) {
            //组内消息，不显示非本组的学生消息
            if (entity.getType() != 2) {
                return false;
            }
            // Group filtering compares with the provider's current group id, not the cached
            // groupId field. An entry whose group matches, including both being null, is kept.
            if (TextUtils.equals(mProvider.getGroupId(), entity.getGroupId())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes the filter through the provider's status view model rather than into mChatStatus. The
     * local snapshot changes only when dataObserver receives the update.
     */
    public void filterTeacherMsg(boolean filter) {
        if (filter) {
            mProvider.getChatStatus().updateFilterType(1);
        } else {
            mProvider.getChatStatus().updateFilterType(0);
        }
    }

    private void setMsgProvider(IMsgProvider msgProvider) {
        this.mProvider = msgProvider;
        // Takes snapshots of status, team and group. updateStatus then sets the input state right
        // away, without waiting for the first observer delivery.
        mChatStatus = msgProvider.getChatStatus().getStatus();
        teamId = msgProvider.getChatStatus().getStatus().getTeamId();
        groupId = msgProvider.getGroupId();
        updateStatus();
        //观察聊天status
        msgProvider.getChatStatus().chatStatus.observe((LifecycleOwner) mContext, dataObserver);
        XesLog.dt(TAG, "setMsgProvider:observe");
    }

    /**
     * Priority order: answering a question (1) beats muted, which beats chat closed. Only when
     * none applies is input enabled, with status 3 using the status's own hint text instead of the
     * default.
     */
    protected void updateStatus() {
        if (mChatStatus.getAnswerQuestionStatus() == 1) {
            setInputState(false, "作答时禁言");
        } else if (mChatStatus.isDisable()) {
            setInputState(false, "老师已禁言");
        } else if (!mChatStatus.isOpenChat()) {
            setInputState(false, "聊天区已关闭");
        } else {
            if (mChatStatus.getAnswerQuestionStatus() == 3) {
                setInputState(true, mChatStatus.getChatInputHintText());
            } else {
                setInputState(true, "说点什么");
            }

        }
    }

    /**
     * 关闭或开启语音输入
     */
    protected void disableVoiceInput(boolean open) {
    }

    protected void changeDisableStatus(boolean isDisable) {
        String content = isDisable ? "你被老师禁言了" : "老师解除了你的禁言";
        StringBuilder ssb = new StringBuilder(content);
        // Built as a system entry (type 3) and sent through addMessage, so it goes through the
        // same trimming. It is never dropped by the filter, because only type 2 can be.
        LiveMsgEntity entity =
            new LiveMsgEntity(3, "系统通知", ssb);
        addMessage(entity);
    }

    protected void changeChatOpenStatus(boolean isOpenChat) {
        String content;
        String type = "in-class".equals(mode) ? "主讲" : "辅导";
        // While the user is muted, the open/close notice is not added at all. The input state is
        // still refreshed by the caller.
        if (!mChatStatus.isDisable()) {
            content = isOpenChat ? (type + "老师开启了发言功能，你可以发言了")
                : (type + "老师关闭了发言功能，请认真听课");
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            addMessage(new LiveMsgEntity(3, "系统通知", ssb));
        }
    }

    /**
     * 初始化热词
     */
    protected void initHotWord() {
        mHotWordRes = EmojiHelper.getHotWordList();
    }

    /**
     * 初始化热词 mRecyclerView
     */
    protected void initHotRecycleView() {
        // rvCommonWord must already be assigned by the subclass before this call.
        rvCommonWord.setLayoutManager(new LinearLayoutManager(mContext));
        rvCommonWord.addItemDecoration(
            new RecyclerViewDivider(mContext, 0, 1,
                mContext.getResources().getColor(R.color.COLOR_1A878E9A)));
    }

    /**
     * 初始化热词 adapter
     */
    protected void initHotWordAdapter() {
    }

    protected void initCommonWord() {
    }

    /**
     * 发送热词日志
     */
    protected void upLoadHotWordLog(String chatMsg) {
        if (mProvider != null) {
            ChatLog.hotword(mProvider.getDLogger(), chatMsg);
        }
    }

    protected void uploadSwitchToLecturer(boolean toLecturer) {
        if (mProvider != null) {
            ChatLog.switchToLecturer(mProvider.getDLogger(), toLecturer);
        }
    }

    public boolean buildMsgAndSend(String message) {
        // The hot-word log is sent for every attempt, including ones rejected below for closed
        // chat, mute or rate limit.
        upLoadHotWordLog(message);
        boolean isSend = false;
        if (mChatStatus.isOpenChat()) {
            if (mChatStatus.isDisable()) {
                BigLiveToast.showToast("你已被禁言!", true);
                return false;
            }
            long curTime = System.currentTimeMillis();
            long lastTime = mChatStatus.getLastSendTime();
            // Rate limit against the last send time in the current snapshot. The wait shown is the
            // remaining milliseconds divided by 1000, rounded down and raised to at least 1.
            // Example with an interval of 3000 ms: sent 1200 ms ago gives (3000 - 1200) / 1000 = 1
            // second; sent 2600 ms ago gives 0, shown as 1.
            if (curTime - lastTime > ChatConstant.SEND_MSG_INTERVAL) {
                Map<String, String> extraMsg = buildIRCExtraMsg();
                // An injected SendMsg takes precedence over the provider's own sendMessage.
                if (sendMsg != null) {
                    sendMsg.sendMessage(message, getChatName(), extraMsg);
                } else {
                    mProvider.sendMessage(message, getChatName(), extraMsg);
                }

                // The new send time goes to the view model. mChatStatus sees it only after the
                // observer runs.
                mProvider.getChatStatus().updateLastSendTime(System.currentTimeMillis());
                isSend = true;
            } else {
                long allowtime =
                    (ChatConstant.SEND_MSG_INTERVAL - System.currentTimeMillis() + mChatStatus.getLastSendTime()) / 1000;
                allowtime = allowtime <= 0 ? 1L : allowtime;
                BigLiveToast.showToast(allowtime + "秒后才能再次发言", true);
            }
        } else {
            BigLiveToast.showToast("老师未开启聊天", true);
        }
        return isSend;
    }

    /**
     * 处理评论额外信息
     */
    protected Map<String, String> buildIRCExtraMsg() {
        // Returns null when no field applies, so senders must accept a null extras map. evenexc is
        // added only for a positive right label. titleId is added unless its string form is empty
        // or "-1"; for example, a title id of 7 adds "7".
        Map<String, String> extraMsg = null;
        int rightLabel = mChatStatus.getRightLabel();
        if (rightLabel > 0) {
            extraMsg = new HashMap<>();
            extraMsg.put("evenexc", String.valueOf(rightLabel));
        }
        String titleId = String.valueOf(mProvider.getStudentTitleId());
        if (!TextUtils.isEmpty(titleId) && !TextUtils.equals(titleId, "-1")) {
            if (extraMsg == null) {
                extraMsg = new HashMap<>();
            }
            extraMsg.put("titleId", titleId);
        }

        return addGroupId(extraMsg);
    }

    /**
     * 组id，filterType==2时随消息发送
     */
    protected Map<String, String> addGroupId(Map<String, String> extraMsg) {
        // The group id is attached only while filter type 2 is active and the provider's group id
        // is non-empty. This lets group-filtering receivers match it against their own group.
        if (mProvider.getGroupId() != null && mChatStatus.getFilterType() == 2) {
            if (!TextUtils.isEmpty(mProvider.getGroupId())) {
                if (extraMsg == null) {
                    extraMsg = new HashMap<>();
                }
                extraMsg.put("groupId", mProvider.getGroupId());
            }
        }
        return extraMsg;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void showUnknow(boolean isShow) {
    }

    public void refreshList() {
    }

    public void setTopHeight(int height) {
    }

    public void showUnknowTips(View v) {
    }

    private final Runnable mTipsRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    /**
     * Unregisters the status observer so later status changes no longer reach this view, and
     * closes the common-word popup if one was created.
     */
    public void onDestroy() {
        if (mProvider != null) {
            mProvider.getChatStatus().chatStatus.removeObserver(dataObserver);
        }
        if (mCommonWordWindow != null) {
            mCommonWordWindow.dismiss();
        }
    }

    /**
     * Only a showing popup is dismissed and cleared. A created but hidden popup reference is kept.
     */
    private void hideTips() {
        if (mUnknowTipsPopupWindow != null && mUnknowTipsPopupWindow.isShowing()) {
            mUnknowTipsPopupWindow.dismiss();
            mUnknowTipsPopupWindow = null;
        }
    }

    private PopupWindow mUnknowTipsPopupWindow;

    private Observer<StatusData<ChatStatusEntity>> dataObserver = new Observer<StatusData<ChatStatusEntity>>() {
        @Override
        public void onChanged(StatusData<ChatStatusEntity> statusData) {
            // Each delivery replaces the whole snapshot, so every later read in this view sees the
            // new status even for unrelated event types.
            mChatStatus = statusData.getData();
            XesLog.dt(TAG, "onChanged:statusData:type=" + statusData.getType() + ",Ques="
                + mChatStatus.getAnswerQuestionStatus() + ",sd=" + statusData);
            switch (statusData.getType()) {
                //打开关闭
                case ChatStatusViewModel.OPEN_CHAT:
                    changeChatOpenStatus(statusData.getData().isOpenChat());
                    updateStatus();
                    break;
                //禁言
                case ChatStatusViewModel.DISABLE:
                    changeDisableStatus(statusData.getData().isDisable());
                    updateStatus();
                    break;
                case ChatStatusViewModel.FILTER_TYPE:
                    switchChatFilter(mChatStatus.getFilterType());
                    break;
                //小组id
                case ChatStatusViewModel.GROUPID:
                    groupId = mChatStatus.getGroupId();
                    break;
                //队组id
                case ChatStatusViewModel.TEAMID:
                    teamId = mChatStatus.getTeamId();
                    break;
                case ChatStatusViewModel.ANSWER_QUESTION:
                    // Recording the status first keeps the change check after the switch from
                    // handling the same transition twice.
                    lastAnswerQuestionStatus = mChatStatus.getAnswerQuestionStatus();
                    switch (mChatStatus.getAnswerQuestionStatus()) {
                        case 0:
                        case 1:
                            updateStatus();
                            break;
                        case 2:
                            // Status 2 only triggers disableVoiceInput, which does nothing here
                            // unless a subclass overrides it.
                            disableVoiceInput(true);
                            break;
                        case 3:
                            updateStatus();
                            break;
                        default:
                    }
                    break;
                case ChatStatusViewModel.SHOW_INPUT:
                    if (mInputAction != null) {
                        mInputAction.showInput(true);
                    }
                    break;
                default:
                    break;
            }
            // Catches answer-status changes that arrive with another event type. For example, a
            // DISABLE delivery whose answer status moved from 0 to 1 runs updateStatus in its case
            // and again here, then records 1.
            if (mChatStatus.getAnswerQuestionStatus() != lastAnswerQuestionStatus) {
                XesLog.dt(TAG, "onChanged:statusData:Answer=" + mChatStatus.getAnswerQuestionStatus() + ","
                    + lastAnswerQuestionStatus);
                switch (mChatStatus.getAnswerQuestionStatus()) {
                    case 0:
                    case 1:
                        updateStatus();
                        break;
                    case 2:
                        disableVoiceInput(true);
                        break;
                    case 3:
                        updateStatus();
                        break;
                    default:
                }
                lastAnswerQuestionStatus = mChatStatus.getAnswerQuestionStatus();
            }

        }
    };

    /**
     * Called on the main thread after the entry has been added to liveMessageEntities.
     */
    protected abstract void displayMsg(LiveMsgEntity msgEntity);

    /**
     * Called from updateStatus with the enabled flag and hint text; it does nothing here and is
     * meant to be overridden by subclasses that own the input widget.
     */
    protected void setInputState(boolean isInputEnabled, String hint) {

    }
}
