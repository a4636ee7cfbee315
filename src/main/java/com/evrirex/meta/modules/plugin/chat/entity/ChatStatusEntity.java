package com.evrirex.meta.modules.plugin.chat.entity;

/**
 * 聊天状态：是否开启、是否禁言、答题状态、消息过滤、称号、上次发言时间、队组 id、输入按钮位置
 */
public class ChatStatusEntity {
    /** 输入按钮位置（Unity 给出的 json） */
    public String inputBtnPosJson;
    /** 刚发送过消息 */
    public boolean inputSend;
    private boolean openChat;
    private boolean disable;
    private int answerQuestionStatus;
    private boolean qu;
    private int filterType;
    private String chatName;
    private String chatInputHintText;
    private int rightLabel;
    private long lastSendTime;
    private String teamId;
    private String groupId;

    public ChatStatusEntity(boolean openChat, boolean disable, int answerQuestionStatus, int filterType,
                            String chatName, String chatInputHintText) {
        this.openChat = openChat;
        this.disable = disable;
        this.answerQuestionStatus = answerQuestionStatus;
        this.filterType = filterType;
        this.chatName = chatName;
        this.chatInputHintText = chatInputHintText;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public int getAnswerQuestionStatus() {
        return answerQuestionStatus;
    }

    public void setAnswerQuestionStatus(int answerQuestionStatus) {
        this.answerQuestionStatus = answerQuestionStatus;
    }

    public void setQu(boolean qu) {
        this.qu = qu;
    }

    public String getChatInputHintText() {
        return chatInputHintText;
    }

    public void setChatInputHintText(String chatInputHintText) {
        this.chatInputHintText = chatInputHintText;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(int rightLabel) {
        this.rightLabel = rightLabel;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChatName() {
        return chatName;
    }
}
