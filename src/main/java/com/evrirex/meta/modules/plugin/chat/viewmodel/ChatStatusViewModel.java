/*
 * Keeps one shared ChatStatusEntity and publishes each change through chatStatus as a StatusData
 * that pairs the entity with a code naming the changed field. Most updaters apply their change in
 * a task on LiveMainHandler, delayed by count * DELAY. count rises when a task is scheduled and
 * falls when it runs, so close calls run in call order, spaced apart. initStatus must come first,
 * because every task dereferences statusEntity. Observers get the same mutable entity each time
 * and read its current fields.
 */
package com.evrirex.meta.modules.plugin.chat.viewmodel;

import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.base.BaseViewModel;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.modules.plugin.chat.entity.ChatStatusEntity;

public class ChatStatusViewModel extends BaseViewModel {
    /**
     * State codes sent with each posted change, so observers can tell which field changed; INIT
     * marks the initial entity.
     */
    public static final int INIT = 0;
    public static final int OPEN_CHAT = 1;
    public static final int DISABLE = 2;
    public static final int ANSWER_QUESTION = 3;
    public static final int FILTER_TYPE = 4;
    public static final int RIGHT_LABEL = 5;
    public static final int LAST_SEND_TIME = 6;

    public static final int TEAMID = 7;
    public static final int GROUPID = 8;
    //输入框按钮位置
    public static final int INPUT_BTN_POS = 112;

    /**
     * Input show, hide and send events use codes in the 111–114 range, apart from the field codes.
     */
    public static final int INPUT_SEND = 113;
    public static final int SHOW_INPUT = 111;
    public static final int HIDE_INPUT = 114;
    private static final String TAG = "ChatStatusViewModel";
    public StateChatStatusData<ChatStatusEntity> chatStatus = new StateChatStatusData<>();
    /**
     * The single entity that every task mutates in place and reposts.
     */
    ChatStatusEntity statusEntity;
    /**
     * Number of scheduled tasks that have not run yet; it sets how far each new task is delayed.
     */
    private int count;
    /**
     * Delay step per pending task. LiveData.postValue delivers only the latest value when several
     * posts arrive before the main thread runs, so spacing tasks keeps each state code from being
     * overwritten.
     */
    private final int DELAY = 100;

    public ChatStatusViewModel() {
    }

    public ChatStatusEntity getStatus() {
        return statusEntity;
    }

    public void initStatus(ChatStatusEntity entity) {
        this.statusEntity = entity;
        // Posts the entity with the INIT code.
        chatStatus.postChange(entity, INIT);
    }

    public void updateOpenChat(final boolean isOpenChat) {
        // The delay uses count before the increment, so three quick calls get delays of 0, DELAY
        // and 2*DELAY. Each task decrements count when it runs, and once all have run, count is
        // back to 0.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posts only when the value differs, so repeated calls with the same value notify
                // nobody but still release their slot in count.
                if (statusEntity.isOpenChat() != isOpenChat) {
                    statusEntity.setOpenChat(isOpenChat);
                    chatStatus.postChange(statusEntity, OPEN_CHAT);
                }
                count--;
            }
        }, (count++) * DELAY);
    }

    public void updateDisable(final boolean isDisable) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusEntity.isDisable() != isDisable) {
                    statusEntity.setDisable(isDisable);
                    chatStatus.postChange(statusEntity, DISABLE);
                }
                count--;
            }
        }, (count++) * DELAY);
    }

    //更新输入框按钮位置
    public void updateInputBtnPos(final String posJson) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No equality check here, so every call posts INPUT_BTN_POS, even with an
                // unchanged position.
                statusEntity.inputBtnPosJson = posJson;
                chatStatus.postChange(statusEntity, INPUT_BTN_POS);
                count--;
            }
        }, (count++) * DELAY);
    }

    public void updateInputSend(final boolean isInputSend){
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusEntity.inputSend=isInputSend;
                chatStatus.postChange(statusEntity,INPUT_SEND);
                count--;
            }
        }, (count++) * DELAY);
    }

    public void showInput() {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatStatus.postChange(statusEntity, SHOW_INPUT);
                count--;
            }
        }, (count++) * DELAY);
    }

    public void hideInput() {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatStatus.postChange(statusEntity, HIDE_INPUT);
                count--;
            }
        }, (count++) * DELAY);
    }


    public void updateAnswerQuestion(final int answerQuestion, final boolean isQu, final String inputHintText) {
        XesLog.dt(TAG, "updateAnswerQuestion:answerQuestion=" + answerQuestion);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the status is compared, so a call that changes just isQu or the hint text,
                // with the same status, is dropped entirely.
                if (statusEntity.getAnswerQuestionStatus() != answerQuestion) {
                    statusEntity.setAnswerQuestionStatus(answerQuestion);
                    statusEntity.setQu(isQu);
                    statusEntity.setChatInputHintText(inputHintText);
                    chatStatus.postChange(statusEntity, ANSWER_QUESTION);
                    XesLog.dt(TAG, "updateAnswerQuestion:isQu=" + isQu);
                }
                count--;
            }
        }, (count++) * DELAY);
    }


    public void updateFilterType(final int type) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusEntity.getFilterType() != type) {
                    statusEntity.setFilterType(type);
                    chatStatus.postChange(statusEntity, FILTER_TYPE);
                }
                count--;
            }
        }, (count++) * DELAY);
    }

    public void updateRightLabel(final int label) {
        // Negative labels return before scheduling, so they never touch count or post anything.
        if (label < 0) {
            return;
        }
        XesLog.dt(TAG, "updateRightLabel:label1=" + label);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusEntity.setRightLabel(label);
                chatStatus.postChange(statusEntity, RIGHT_LABEL);
                XesLog.dt(TAG, "updateRightLabel:label2=" + label);
                count--;
            }
        }, (count++) * DELAY);
    }

    public void updateLastSendTime(final long lastSendTime) {
        // Runs at once on the calling thread, not through the handler. The increment and decrement
        // around it leave count unchanged, so other tasks' delays are not affected.
        count++;
        statusEntity.setLastSendTime(lastSendTime);
        chatStatus.postChange(statusEntity, LAST_SEND_TIME);
        count--;
    }

    public void updateTeamId(final String teamId) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set and post without comparing, so the same team id is reposted each call.
                statusEntity.setTeamId(teamId);
                chatStatus.postChange(statusEntity, TEAMID);
                count--;
            }
        }, (count++) * DELAY);
    }

    public void updateGroupId(final String groupId) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Like the team id, the group id is posted on every call, changed or not.
                statusEntity.setGroupId(groupId);
                chatStatus.postChange(statusEntity, GROUPID);
                count--;
            }
        }, (count++) * DELAY);
    }
}
