/*
 * Runs the chat panel whose list draws liveMessageEntities directly, top to bottom, and scrolls to
 * the newest entry unless the user is touching the list. A hot-word button opens a popup centred
 * above itself. The input text and the hot-word button are enabled or dimmed together. Showing or
 * hiding the unknown mark moves the hot-word button between the parent's right and left edges and
 * changes the input's end margin to match.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.modules.plugin.chat.adapter.msg.ThreeMsgAdapter;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LiveMessageView extends BaseLiveMessageView {

    private RecyclerView rvMessage;
    private ImageView ivHotword;
    private ImageView ivUnknow;
    private TextView tvInput;
    private ThreeMsgAdapter mMsgAdapter;
    private View vTop;
    private View vGap;

    public LiveMessageView(Context context, IMsgProvider msgProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, msgProvider, liveMessageEntities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        rvMessage = findViewById(R.id.rv_live_business_message);
        ivHotword = findViewById(R.id.live_business_tv_hot_word);
        ivUnknow = findViewById(R.id.live_business_iv_mark_unknow);
        tvInput = findViewById(R.id.live_business_tv_msg_input);
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);
        // The gap view starts invisible and is shown only by setTopHeight with a positive height.
        vGap.setVisibility(View.INVISIBLE);
        setEnabled(true);
        setClickable(true);
    }

    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first tap and reused, so later taps just toggle it.
                if(mCommonWordWindow == null){
                    initCommonWord();
                }
                if(mCommonWordWindow.isShowing()){
                    mCommonWordWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location);

                    // Centres the popup above the icon. For example, with the icon at x=500 and
                    // y=900, icon width 40, and popup 200 wide and 150 tall, offsetX = 500 -
                    // (200-40)/2 = 420 and offsetY = 900 - 150 = 750.
                    int offsetX = location[0] - ((mCommonWordWindow.getContentView().getMeasuredWidth() - ivHotword.getMeasuredWidth()) / 2);
                    int offsetY = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight();
                    // Offsets are kept in the shared fields so other code can reuse the last popup
                    // position.
                    mPopWinOffX = offsetX;
                    mPopWinOffY = offsetY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
            }
        });

        //监听消息列表Touch事件
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // isTouch is true from finger down until up or cancel, and it blocks the
                // auto-scroll in displayMsg. Returning false lets the list still handle the
                // scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });
        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });
        if(ivUnknow != null){
            ivUnknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void initMsgRecycleView() {
        // nameColors is not set here, so the adapter gets whatever the shared field already holds.
        msgColors = new int[]{
                0xFF212831,
                0xFFFFB92C,
                0xFF212831
        };
        //初始化头像
        drawIcons = new HashMap<>();
        drawIcons.put(1, R.drawable.live_business_icon_msg_teacher_ps);
        drawIcons.put(3, R.drawable.live_business_icon_msg_system_ps);
        //初始化适配器
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, drawIcons);
        //设置布局
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        //设置适配器
        rvMessage.setAdapter(mMsgAdapter);
        // With zero or one message there is nothing to scroll to; otherwise the list opens at its
        // newest entry.
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    protected void displayMsg(LiveMsgEntity entity) {
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            // The jump to the last entry is skipped while a finger is on the list, so new messages
            // do not move a list the user is scrolling.
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void removeMessage(final long messageId) {
        super.removeMessage(messageId);
        // The base removal runs first; then every entry with the id is dropped from the shared
        // list on the main handler, and the full list is refreshed.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageEntities != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> iterator = liveMessageEntities.iterator();
                    while (iterator.hasNext()) {
                        LiveMsgEntity msgEntity = iterator.next();
                        if (msgEntity.getId() == messageId) {
                            iterator.remove();
                        }
                    }
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void switchChatFilter(int flag) {
        String info = "关闭只看老师";
        if (flag == 1) {
            info = "只看老师";
            uploadSwitchToLecturer(true);
        } else {
            uploadSwitchToLecturer(false);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        LiveMsgEntity msg = new LiveMsgEntity(3, "系统通知", builder);
        addMessage(msg);
    }

    @Override
    protected void setInputState(boolean enabled, String inputHint) {
        // Both views must be present, or the call changes nothing.
        if (tvInput != null && ivHotword != null) {
            tvInput.setText(inputHint);
            tvInput.setEnabled(enabled);
            ivHotword.setEnabled(enabled);
            if (enabled) {
                ivHotword.setAlpha(1f);
            } else {
                // Disabling also closes an open input and dims the hot-word button to 60% alpha.
                if (mInputAction != null) {
                    mInputAction.showInput(false);
                }
                ivHotword.setAlpha(0.6f);
            }
        }
    }

    @Override
    public void setTopHeight(int height) {
        // A positive height shows the gap, and it stays visible even if a later call passes 0; the
        // top spacer always takes the given height.
        if(height > 0){
            vGap.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        params.height = height;
        vTop.setLayoutParams(params);
    }

    @Override
    public void showUnknow(boolean visible) {
        // The tip is shown only when the mark becomes visible; the constraints are reset in both
        // cases.
        super.showUnknow(visible);
        if(ivUnknow != null){
            ivUnknow.setVisibility(visible ? View.VISIBLE : View.GONE);
            if(visible){
                showUnknowTips(ivUnknow);
            }
        }
        resetMarkUnknowAndHotWordLayout();
    }

    /**
     * 重新设置不懂[有/无]的布局约束
     */
    private void resetMarkUnknowAndHotWordLayout() {
        if (ivHotword == null || tvInput == null || ivUnknow == null) {
            return;
        }
        int margin8 = XesDensityUtils.dp2px(8.0F);
        // With the mark visible, the hot-word button is pinned to the parent's right with an 8dp
        // end margin and the input's end margin widens to 36dp. Without it, the button moves to
        // the parent's left with an 8dp start margin and the input keeps 8dp.
        if (ivUnknow.getVisibility() == View.VISIBLE) {
            // 有不懂
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHotword.getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            // The opposite horizontal constraint is cleared so the button is anchored to one side
            // only.
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.setMarginEnd(margin8);
            ivHotword.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams tvInputLayoutParams = (ConstraintLayout.LayoutParams) tvInput.getLayoutParams();
            tvInputLayoutParams.setMarginEnd(XesDensityUtils.dp2px(36.0F));
            tvInput.setLayoutParams(tvInputLayoutParams);
        } else {
            // 没有不懂
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHotword.getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMarginStart(margin8);
            ivHotword.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams tvInputLayoutParams = (ConstraintLayout.LayoutParams) tvInput.getLayoutParams();
            tvInputLayoutParams.setMarginEnd(margin8);
            tvInput.setLayoutParams(tvInputLayoutParams);
        }
    }
}
