/*
 * Runs the half-body chat panel: a bottom-anchored message list that draws its own trimmed copy of
 * the shared messages, plus an optional audio-card list. initMsgRecycleView fills showMessages
 * from liveMessageEntities, holds back the newest entry and re-inserts it 100 ms later. After
 * that, displayMsg and removeMessage keep showMessages and its adapter in step.
 * setPartWidgetVisible must run with both flags true before setAudioRvData does anything, because
 * that is where the audio adapter is first built. moveMsgLayout slides the whole panel sideways.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.modules.plugin.chat.adapter.msg.HalfMsgAdapter;
import com.evrirex.meta.modules.plugin.chat.constant.ChatConstant;
import com.evrirex.meta.modules.plugin.chat.entity.AudioMsgEntity;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;
import com.evrirex.meta.modules.widgets.HalfBodyLiveMsgRecycelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LiveMessageHalfView extends BaseLiveMessageView {

    /**
     * Adapter for the main list; it is built over showMessages, so every change to that list is
     * followed by a notify call here.
     */
    private HalfMsgAdapter mMsgAdapter;
    /**
     * Stays null until the first setPartWidgetVisible(true, true), which is the signal
     * setAudioRvData checks.
     */
    private HalfMsgAdapter mAudioMsgAdapter;
    HalfBodyLiveMsgRecycelView mRecycleView;
    HalfBodyLiveMsgRecycelView mAudioRecycleView;

    private TextView tvInput;
    /**
     * The newest message taken out of showMessages during setup and added back after a delay, so
     * its arrival is shown as an insert.
     */
    private LiveMsgEntity mLastMsg;

    /**
     * Entries the main list draws. They start as a copy of liveMessageEntities, are trimmed by
     * displayMsg, and are cleared when every row has faded out, so this list can differ from the
     * shared one.
     */
    protected ArrayList<LiveMsgEntity> showMessages;
    /**
     * Rows of the audio list, rebuilt on each setAudioRvData call from audio entries converted to
     * LiveMsgEntity.
     */
    protected ArrayList<LiveMsgEntity> showAudioMessages;

    private UnityApiBridge.UnityEventListener unityEventListener;

    public LiveMessageHalfView(Context context, IMsgProvider msgProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, msgProvider, liveMessageEntities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_half_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        mRecycleView = findViewById(R.id.rcl_live_business_halfbody_msg);
        mAudioRecycleView = findViewById(R.id.rcl_live_business_audio_halfbody_msg);
        tvInput = findViewById(R.id.live_business_tv_msg_input);
        // Tapping the input text asks mInputAction to open the input; nothing happens while no
        // action is set.
        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initMsgRecycleView() {
        if (showMessages == null) {
            showMessages = new ArrayList<>();
        }
        if (showAudioMessages == null) {
            showAudioMessages = new ArrayList<>();
        }
        // addAll copies references only, so removing from showMessages later leaves
        // liveMessageEntities untouched.
        showMessages.addAll(liveMessageEntities);

        // Colour tables are handed to both adapters, so the audio list uses the same palette.
        nameColors = new int[]{
                0xFFCDCDCD,
                0xFFFFCE1B};
        msgColors = new int[]{
                0xFFFFCE1B,
                0xFFFFFFFF,
                0xFFCDCDCD};
        //初始化头像
        drawIcons = new HashMap<>();
        drawIcons.put(1, R.drawable.live_business_halfbody_mainteacher_msg);
        drawIcons.put(3, R.drawable.live_business_halfbody_sys_msg);
        drawIcons.put(4, R.drawable.live_business_halfbody_counteacher_msg);

        // reverseLayout is true, so adapter position 0 is drawn at the bottom; the notify calls
        // below treat the end of showMessages as position 0.
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true));
        mLastMsg = null;
        if(showMessages != null && showMessages.size() > 0){
            // With 5 cached messages, 4 are shown at once and the 5th waits for initReclItemState;
            // with none, mLastMsg stays null and nothing is delayed.
            mLastMsg = showMessages.remove(showMessages.size() - 1);
        }
        mMsgAdapter = new HalfMsgAdapter(showMessages, nameColors, msgColors, drawIcons, true);
        mRecycleView.setAdapter(mMsgAdapter);
        // 测量recyclerView高度
        mRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mMsgAdapter != null){
                    mMsgAdapter.setLineMaxheight(mRecycleView.getHeight());
                }
                mRecycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        initRecycleLayout();
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Rows with a valid position get a 4dp top gap. A view that is no longer bound
                // reports -1, which is also below size and gets the gap too.
                outRect.set(0, position < showMessages.size() ? XesDensityUtils.dp2px(4.0F) : 0, 0, 0);
            }
        });
        mRecycleView.setItemFadeAnimListener(new HalfBodyLiveMsgRecycelView.ItemFadeAnimListener() {
            @Override
            public void onAllItemFadeOut() {
                // Once the list view reports that all rows have faded, the backing data is cleared
                // so those rows are not redrawn on the next bind.
                showMessages.clear();
                mMsgAdapter.notifyDataSetChanged();
            }
        });
        initReclItemState();
    }

    protected void initRecycleLayout(){

    }

    private void initReclItemState() {
        if(mLastMsg != null){
            mRecycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after setup so the list is laid out first; the add goes to the
                    // list end and is announced as position 0, the bottom row.
                    showMessages.add(mLastMsg);
                    mMsgAdapter.notifyItemInserted(0);
                }
            }, 100);
        }
    }

    @Override
    protected void displayMsg(LiveMsgEntity entity) {
        // Keeps showMessages near MAX_MSG_COUNT: once size exceeds it, the oldest (index 0) is
        // dropped before the new entry is added. In reversed positions that oldest row is the last
        // one, whose index equals the new size. For example, with 51 entries and a limit of 50,
        // removal leaves 50 and position 50 is notified.
        if (showMessages.size() > ChatConstant.MAX_MSG_COUNT) {
            showMessages.remove(0);
            int position = showMessages.size();
            if (mMsgAdapter != null) {
                mMsgAdapter.notifyItemRemoved(position);
            }
        }
        showMessages.add(entity);
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyItemInserted(0);
        }
    }

    @Override
    public void removeMessage(final long messageId) {
        super.removeMessage(messageId);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageEntities != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> iterator = liveMessageEntities.iterator();
                    while (iterator.hasNext()) {
                        LiveMsgEntity msgEntity = iterator.next();
                        // Only the message with that id is dropped, from the source list and from
                        // showMessages that the adapter draws.
                        if (msgEntity.getId() == messageId) {
                            iterator.remove();
                            // ArrayList.remove(Object) drops the first equal entry from
                            // showMessages, which is enough because each match is removed in turn.
                            showMessages.remove(msgEntity);
                        }
                    }
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void switchChatFilter(int mFilterFlag) {
        String info = "显示全部聊天信息";
        if (mFilterFlag == 1) {
            info = "只看老师聊天消息";
            uploadSwitchToLecturer(true);
        } else {
            uploadSwitchToLecturer(false);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        LiveMsgEntity msg = new LiveMsgEntity(3, "系统通知", builder);
        addMessage(msg);
    }

    /**
     * 全屏切半身，调用该方法，由于两边的布局不通过一个布局文件（xml），手动移动布局
     *
     * @param action            left或right
     */
    public void moveMsgLayout(int action, int distance) {
        ObjectAnimator animator = null;
        if (action == ChatConstant.MOVE_DIRECTION_LEFT) {
            //左移：全屏移到半身
            animator = ObjectAnimator.ofFloat(this, "translationX", 0, -distance);
        } else if (action == ChatConstant.MOVE_DIRECTION_RIGHT) {
            //右移：半身移到全屏
            animator = ObjectAnimator.ofFloat(this, "translationX", -distance, 0);
        }
        if(animator != null){
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(ChatConstant.MOVE_DURATION);
            animator.start();
        }
    }

    @Override
    protected void changeChatOpenStatus(boolean isOpen) {
        String teacherName;
        if ("in-class".equals(mode)) {
            teacherName = "主讲老师";
        } else {
            teacherName = "辅导老师";
        }
        if (!mChatStatus.isDisable()) {
            String notice = "";
            if (isOpen) {
                notice = teacherName+"打开了聊天区";
            } else {
                notice = teacherName+"关闭了聊天区";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(notice);
            LiveMsgEntity msg = new LiveMsgEntity(3, "系统通知", builder);
            addMessage(msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Unity listener is unregistered only if one was stored, so detaching without one
        // skips the bridge call.
        if(unityEventListener != null){
            UnityApiBridge.getInstance().unregisterUnityEventListener(unityEventListener);
        }
    }

    /**
     * With halfMode false, both lists are hidden and nothing else changes. With partModel true,
     * the main list shrinks to 40dp and two lines per item, and the audio list is shown.
     */
    public void setPartWidgetVisible(boolean halfMode, boolean partModel) {
        if(!halfMode){
            mRecycleView.setVisibility(View.GONE);
            mAudioRecycleView.setVisibility(View.GONE);
            return;
        }
        mRecycleView.setVisibility(View.VISIBLE);
        mAudioRecycleView.setVisibility(partModel ? View.VISIBLE : View.GONE);
        if(partModel){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecycleView.getLayoutParams();
            params.height = XesDensityUtils.dp2px(40.0F);
            mRecycleView.setLayoutParams(params);
            mMsgAdapter.setItemLineCount(2);
        }
        // The audio list is set up only once: later calls find mAudioMsgAdapter set and skip this
        // block, so its decoration and layout listener are not added twice.
        if(partModel && mAudioMsgAdapter == null){
            // 首次初始化
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mAudioRecycleView.setLayoutManager(layoutManager);
            mAudioMsgAdapter = new HalfMsgAdapter(showAudioMessages, nameColors, msgColors, drawIcons, false);
            mAudioRecycleView.setAdapter(mAudioMsgAdapter);
            mAudioRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // The first audio card gets a 7dp top gap and a bottom gap of 10 raw pixels
                    // (not dp); the others get only a 4dp bottom gap.
                    if(position == 0){
                        // 第一个
                        outRect.set(0, XesDensityUtils.dp2px(7.0F), 0, 10);
                    } else {
                        outRect.set(0, 0, 0, XesDensityUtils.dp2px(4.0F));
                    }
                }
            });
            mAudioRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(mAudioMsgAdapter != null){
                        mAudioMsgAdapter.setLineMaxheight(mAudioRecycleView.getHeight());
                    }
                    mAudioRecycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * audioList must be non-null. Before the audio adapter exists the data is ignored; an empty
     * list clears the audio list.
     */
    public void setAudioRvData(List<AudioMsgEntity> audioList) {
        if(mAudioMsgAdapter != null){
            // Shows both lists again in part mode before the data is replaced, since they may have
            // been hidden in the meantime.
            setPartWidgetVisible(true, true);
            showAudioMessages.clear();
            List<LiveMsgEntity> msgEntityList = new ArrayList<>(audioList.size());
            for (AudioMsgEntity audio : audioList) {
                LiveMsgEntity msgEntity = new LiveMsgEntity();
                // Each audio entry becomes an audio-card row whose text is the audio name; other
                // fields are left at their defaults.
                msgEntity.setType(HalfMsgAdapter.AUDIO_CARD_TYPE);
                msgEntity.setText(audio.getName());
                msgEntityList.add(msgEntity);
            }
            showAudioMessages.addAll(msgEntityList);
            if(mAudioMsgAdapter == null){
                return;
            }
            mAudioMsgAdapter.notifyDataSetChanged();
        }
    }
}
