/*
 * A live-room chat entry button that follows a shared chat status and opens the message input when
 * tapped. The constructor looks up its child views, then subscribes to the provider's chat-status
 * LiveData, using the context as the LifecycleOwner. Each StatusData it receives is stored in
 * mChatStatus and routed by its type to a handler. The handlers recolor or enable the button, move
 * it, start a send cooldown, or show or hide input through the IInputMessageAction set from
 * outside. The view starts GONE and is made visible by a position update.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesSafeTimer;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.plugin.chat.entity.ChatStatusEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IInputMessageAction;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;
import com.evrirex.meta.modules.plugin.chat.viewmodel.ChatStatusViewModel;
import com.evrirex.meta.modules.plugin.chat.viewmodel.StatusData;

import org.json.JSONObject;

public class ChatInputBtnView extends BaseLivePluginView {

    private static final String TAG = "ChatInputView";

    private ImageView ivInputBtn;
    
    /** 计时器 */
    private XesSafeTimer xesSafeCountDownTimer;

    /**
     * 聊天状态
     */
    protected ChatStatusEntity mChatStatus;
    /**
     * 消息监听器
     */
    protected Observer<StatusData<ChatStatusEntity>> dataObserver;

    /**
     * Stays null until setInputAction is called, so every use checks for null first.
     */
    protected IInputMessageAction mInputAction;
    protected IMsgProvider mProvider;
    private TextView tvInputCount;
    private View vInputMain;

    public ChatInputBtnView(Context context, IMsgProvider provider) {
        super(context);
        ivInputBtn = findViewById(R.id.iv_live_msg_input_btn);
        // The inflated root is the tap target and the view that setInputBtnEnable toggles, so
        // disabling it blocks taps on the whole button.
        vInputMain = getInflateView();
        tvInputCount = findViewById(R.id.tv_live_msg_input_count);
        // The sticky chat status is delivered at once, so the views must be looked up first.
        setMsgProvider(provider);
        // A tap asks the input action to open input and logs input state "1" through the
        // provider's logger. The log is written even when no input action has been set.
        vInputMain.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
                LiveRoomLog.inputState(provider.getDLogger(), "1", "");
            }
        });
        // Hidden until changeInputBtnPosStatus has placed the button.
        setVisibility(GONE);
    }

    public void setInputAction(IInputMessageAction inputAction) {
        mInputAction = inputAction;
    }

    protected void setMsgProvider(IMsgProvider provider) {
        mProvider = provider;
        dataObserver = new Observer<StatusData<ChatStatusEntity>>() {
            @Override
            public void onChanged(StatusData<ChatStatusEntity> statusData) {
                // mChatStatus is replaced before dispatch, so the handlers and the timer's
                // onFinish read the latest disable flag. Types not listed below only update the
                // stored status.
                mChatStatus = statusData.getData();
                XesLog.dt(TAG, "onChanged:statusData:type=" + statusData.getType() + ",Ques=" + mChatStatus.getAnswerQuestionStatus() + ",sd=" + statusData);
                switch (statusData.getType()) {
                    case ChatStatusViewModel.OPEN_CHAT:
                        changeChatOpenStatus(statusData.getData().isOpenChat());
                        break;
                    case ChatStatusViewModel.DISABLE:
                        changeDisableStatus(statusData.getData().isDisable());
                        break;
                    case ChatStatusViewModel.SHOW_INPUT:
                        changeInputStatus(true);
                        break;
                    case ChatStatusViewModel.INPUT_BTN_POS:
                        changeInputBtnPosStatus(statusData);
                        break;
                    case ChatStatusViewModel.INPUT_SEND:
                        changeInputSendStatus();
                        break;
                    case ChatStatusViewModel.HIDE_INPUT:
                        changeInputStatus(false);
                        break;
                }
            }
        };
        // Seeding from the current status means mChatStatus is set before the first callback.
        // Observing requires mContext to be a LifecycleOwner; any other context fails this cast.
        mChatStatus = provider.getChatStatus().getStatus();
        provider.getChatStatus().chatStatus.observe((LifecycleOwner) mContext, dataObserver);
    }

    private void changeInputStatus(boolean show) {
        if (mInputAction != null) {
            mInputAction.showInput(show);
        }
    }

    private void changeInputBtnPosStatus(final StatusData<ChatStatusEntity> statusData) {
        // The repositioning runs 100 ms later on the view's message queue rather than inside the
        // callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String inputBtnPosJson = statusData.getData().inputBtnPosJson;
                    JSONObject jsonObject = new JSONObject(inputBtnPosJson);
                    // optDouble yields NaN for a missing key, and NaN cast to int becomes 0 in the
                    // margins and sizes below.
                    float x = (float) jsonObject.optDouble("x");
                    float y = (float) jsonObject.optDouble("y");
                    float w = (float) jsonObject.optDouble("w");
                    float h = (float) jsonObject.optDouble("h");
                    float screenWidth = (float) jsonObject.optDouble("screen_width");
                    float screenHeight = (float) jsonObject.optDouble("screen_height");
                    float scale = 1;
                    DisplayMetrics displayMetrics = XesScreenUtils.getScreenDisplayMetrics(getContext());
                    float srcLongSide = Math.max(screenWidth, screenHeight);
                    float srcShortSide = Math.min(screenWidth, screenHeight);
                    if (displayMetrics != null) {
                        float dstLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        float dstShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        // The larger of the long-side and short-side ratios is used so the result
                        // does not depend on orientation. For example, a source of 1920x1080 on a
                        // 2400x1080 display gives max(2400/1920, 1080/1080) = 1.25, so x = 100
                        // becomes a left margin of 125. If no display metrics are available, scale
                        // stays 1.
                        scale = Math.max(dstLongSide / srcLongSide, dstShortSide / srcShortSide);
                    }
                    // The parent must be a ConstraintLayout; otherwise this cast throws, the catch
                    // swallows it, and the button stays hidden.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                    // Clearing the bottom constraint and anchoring top and start to the parent
                    // lets the margins act as absolute coordinates from the top-left corner.
                    layoutParams.bottomToBottom = -1;
                    layoutParams.topToTop = 0;
                    layoutParams.startToStart = 0;
                    layoutParams.leftMargin = (int) (x * scale);
                    layoutParams.topMargin = (int) (y * scale);
                    layoutParams.height = (int) (h * scale);
                    layoutParams.width = (int) (w * scale);
                    setLayoutParams(layoutParams);
                    setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 改变输入按钮状态
     */
    private void changeInputSendStatus() {
        try {
            // Cancelling any running timer makes a new send restart the 4-second cooldown instead
            // of running two countdowns at once.
            if (xesSafeCountDownTimer != null) {
                xesSafeCountDownTimer.cancel();
            }
            setInputBtnEnable(false);
            setInputBtnImage(R.drawable.input_btn_freeze);
          
            long showTime = 4000L;

            xesSafeCountDownTimer = new XesSafeTimer(showTime, 1000L);
            xesSafeCountDownTimer.setCallback(new XesSafeTimer.Callback() {
                @Override
                public void onDate(long day, long hour, long minute, long second) {
                    // Each callback shows the remaining seconds, so the counter becomes visible on
                    // the first tick.
                    tvInputCount.setVisibility(VISIBLE);
                    tvInputCount.setText(second + "");
                }

                @Override
                public void onTick(long seconds) {
            
                }

                @Override
                public void onFinish() {
                    tvInputCount.setVisibility(GONE);
                    // Whether input comes back depends on the disable flag at the moment the
                    // cooldown ends, not when it started. While chat is disabled, the button image
                    // is left as it is.
                    setInputBtnEnable(!mChatStatus.isDisable());
                    if(!mChatStatus.isDisable()){
                        setInputBtnImage(R.drawable.live_business_input_btn);
                    }
                }
            });
            xesSafeCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入按钮的点击状态
     *
     * @param enable
     */
    public void setInputBtnEnable(boolean enable) {
        // Only the root's enabled state changes; the image is swapped separately by the callers.
        vInputMain.setEnabled(enable);
    }

    public void setInputBtnImage(int res) {
        ivInputBtn.setImageResource(res);
    }

    /**
     * 是否禁止聊天
     */
    protected void changeDisableStatus(boolean disable) {
        // Disabled chat uses the gray image and turns taps off; enabled chat restores the default
        // image and turns them back on.
        if (disable) {
            ivInputBtn.setImageResource(R.drawable.input_btn_gray);
        } else {
            ivInputBtn.setImageResource(R.drawable.live_business_input_btn);
        }
        setInputBtnEnable(!disable);
    }

    /**
     * @param chatEnable true 允许聊天,false 禁止聊天
     */
    protected void changeInputBtnStatus(boolean chatEnable) {
        if (!chatEnable) {
            ivInputBtn.setImageResource(R.drawable.input_btn_gray);
        } else {
            ivInputBtn.setImageResource(R.drawable.live_business_input_btn);
        }
        setInputBtnEnable(chatEnable);
    }

    /**
     * @param chatOpen true 聊天开启,false 聊天关闭
     */
    protected void changeChatOpenStatus(boolean chatOpen) {
        // While chat is disabled, open or close events are ignored so that the gray, disabled
        // state takes priority. When chat is open, the button turns gold and is enabled; when it
        // is closed, it shows the default image and is disabled.
        if (!mChatStatus.isDisable()) {
            if (chatOpen) {
                ivInputBtn.setImageResource(R.drawable.input_btn_gold);
            } else {
                ivInputBtn.setImageResource(R.drawable.live_business_input_btn);
            }
            setInputBtnEnable(chatOpen);
        }
    }

    protected void hideInput() {
        if (mInputAction != null) {
            mInputAction.showInput(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_input_btn_layout;
    }

    @Override
    public boolean isBlockBusinessControl() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the countdown callbacks from updating views that are no
        // longer attached.
        try {
            if (xesSafeCountDownTimer != null) {
                xesSafeCountDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
