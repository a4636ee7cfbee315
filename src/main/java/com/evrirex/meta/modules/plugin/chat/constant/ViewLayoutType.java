package com.evrirex.meta.modules.plugin.chat.constant;

/**
 * 布局类型常量
 */
public interface ViewLayoutType {

    /**
     * 输入框
     */
    int INPUT_VIEW = 0;

    /**
     * 消息块
     */
    int MESSAGE_VIEW = 1;

    /**
     * 私聊提示语
     */
    int MESSAGE_HINT_VIEW = 2;

    /**
     * 聊天按钮
     */
    int MESSAGE_INPUT_BTN = 3;

    /**
     * 样式
     */
    int VIEW_TYPE_THREE = 0;
    /**
     * Style codes 0 and 1 reuse the values of the layout types above. Only the context tells them
     * apart.
     */
    int VIEW_TYPE_HALF = 1;

    /**
     * 位置类型
     */
    int POSITION_MESSAGE = 0; //底部
    int POSITION_ALL = 1; //全屏
    int POSITION_VIDEO = 2; //视频区域
    int POSITION_STUDENT_VIEW = 3; //底部学生列表区域
    int POSITION_INPUT_BTN_VIEW = 4; //输入按钮区域
}
