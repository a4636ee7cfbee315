/*
 * Base frame for one student's video tile: it inflates a subclass layout, holds the student's RTC
 * status, derives an RTCVideoState from it and passes video and mic state to abstract callbacks
 * for drawing. invalidate runs updateRTCVideoState before invalidateVideoUI so the callbacks see
 * fresh state, while invalidateWithoutStatusChange redraws from the stored state. A video view
 * supplied from outside is kept at index 0 of the subclass's surface container, so it draws before
 * that container's other children.
 */
package com.evrirex.meta.base.live.rtc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;

public abstract class AbsStudentView<T extends UserRTCStatus> extends FrameLayout {

    private static final String TAG = "AbsStudentView";

    public static final String NO_AVAILABLE_NAME = "网校学员";

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 用户状态
     */
    protected T userStatus;

    /**
     * 视频状态
     */
    protected RTCVideoState videoStatus = RTCVideoState.NO_STUDENT;

    /**
     * 流畅模式
     */
    protected boolean isFluent = false;
    /**
     * When true, invalidateAudioUI shows the mic from the user's audio state; when false, it
     * always shows the mic as off.
     */
    protected boolean recoveryLasState = true;
    protected View rootView;

    private boolean isChoose = false;
    /**
     * The view currently placed in the surface container; removeVideoView sets it to null when it
     * removes that view.
     */
    private View mVideoView;

    protected boolean isOpenVideo = false;
    protected boolean isOpenAudio = false;

    /**
     * 开启关闭视频，是否更改UI
     */
    protected boolean isOpenVideoChangeWithUI = false;

    /**
     * Holds the state from before the latest updateRTCVideoState call and starts at NO_STUDENT.
     */
    protected RTCVideoState lastState;

    public AbsStudentView(Context context) {
        this(context, null);
    }

    public AbsStudentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsStudentView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public AbsStudentView(Context context, AttributeSet attrs, int defStyle, int flags) {
        super(context, attrs, defStyle, flags);
        // init calls the abstract getLayoutResId and initViews from this constructor, before
        // subclass field initializers have run, so those methods must not rely on them.
        init(context);
        lastState = RTCVideoState.NO_STUDENT;
    }

    private void init(Context context) {
        mContext = context;
        // 加载自定义布局
        rootView = LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
        initViews(rootView);
        addView(rootView);

    }

    /**
     * 是否是流畅模式
     */
    public boolean isFluent() {
        return isFluent;
    }

    /**
     * 某些情况下开启还原上一次状态
     */
    public boolean isRecoveryLasState() {
        return recoveryLasState;
    }

    public void setRecoveryLasState(boolean recoveryLasState) {
        this.recoveryLasState = recoveryLasState;
    }

    public void setUserStatus(T userStatus) {
        this.userStatus = userStatus;
    }

    public T getUserRTCStatus() {
        return this.userStatus;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
        onChoose(isChoose);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the surface keeps its place in the layout.
     */
    public void setVideoViewVisibility(boolean visibility){
        if(mVideoView != null){
            mVideoView.setVisibility(visibility ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void invalidate() {
        updateRTCVideoState(userStatus);
        invalidateAudioUI();
        invalidateVideoUI();
    }

    /**
     * 不改变视频状态直接刷新界面
     */
    public void invalidateWithoutStatusChange() {
        invalidateAudioUI();
        invalidateVideoUI();

    }

    /**
     * Only an Activity context can report finishing; any other context counts as not finished.
     */
    protected boolean isFinished() {
        if (getContext() instanceof Activity) {
            return ((Activity) getContext()).isFinishing();
        }

        return false;
    }

    /**
     * Returns null without changing any state once the host Activity is finishing. For example, a
     * joined user with a camera, prepared video and video state 1 passes every check and ends as
     * CONNECTED, while the same user before the video is prepared stays at CONNECTING.
     */
    public RTCVideoState updateRTCVideoState(T userStatus) {
        if (isFinished()) {
            return null;
        }
        lastState = videoStatus;
        if (userStatus == null || userStatus.getStuId() == -1) {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }

        if (userStatus.isRobot() || userStatus.getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        }

        if (!userStatus.isJoined()) {
            videoStatus = RTCVideoState.OFFLINE;
            return videoStatus;
        }

        // Fluent mode is checked before the camera, so a joined user in fluent mode shows FLUENT
        // even without a camera.
        if (isFluent) {
            videoStatus = RTCVideoState.FLUENT;
            return videoStatus;
        }

        if (!userStatus.hasCamera()) {
            videoStatus = RTCVideoState.CAMERA_ERROR;
            return videoStatus;
        } else {
            videoStatus = RTCVideoState.CONNECTING;
        }

        if (!userStatus.isVideoPrepared()) {
            return videoStatus;
        }

        if (userStatus.getUserVideoState() == 0) {// 没有视频流
            videoStatus = RTCVideoState.NO_VIDEO;
            return videoStatus;
        }

        videoStatus = RTCVideoState.CONNECTED;
        return videoStatus;
    }

    public boolean setVideoView(View videoView) {
        if(videoView == null){
            return false;
        }

        ViewGroup parent = getSurfaceContainer();
        if(videoView.equals(mVideoView) && videoView.getParent() == parent){
            return false;
        }

        mVideoView  = videoView;

        // A view whose parent is already the container is only recorded, not re-added or
        // reordered.
        if(mVideoView.getParent() != null){
            // The view is removed from its old parent first, because ViewGroup.addView throws
            // IllegalStateException for a child that already has a parent.
            if(!mVideoView.getParent().equals(parent)){
               ((ViewGroup) mVideoView .getParent()).removeView(mVideoView);
                parent.addView(mVideoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }else {
            parent.addView(mVideoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        setVideoViewVisibility(true);
        return true;
    }

    public View getVideoView() {
        return mVideoView;
    }

    /**
     * 刷新音频界面
     */
    public void invalidateAudioUI() {
        // Mic UI is derived straight from userStatus, not from videoStatus, so it needs no
        // updateRTCVideoState call first.
        if (isFinished()) {
            return;
        }
        if (userStatus == null) {
            return;
        }
        if (userStatus.hasMic()) {
            if (recoveryLasState) {
                onMicEnable(userStatus.getUserAudioState() != 0);
            } else {
                onMicEnable(false);
            }
        } else {
            onMicError();
        }
    }

    /**
     * 刷新视频界面
     */
    public void invalidateVideoUI() {
        if (isFinished()) {
            return;
        }
        // Uses the stored videoStatus, so call updateRTCVideoState or changeVideoState first to
        // show a new state.
        onVideoState(videoStatus);
    }

    /**
     * Sets the state directly, skipping the derivation and leaving lastState unchanged; this is
     * how states that updateRTCVideoState never picks, such as CHOOSE or LINK_MIC, can be shown.
     */
    public void changeVideoState(RTCVideoState state) {
        videoStatus = state;
    }

    protected abstract int getLayoutResId();

    protected abstract ViewGroup getSurfaceContainer();

    public void updateGold(int no, int gold) {}

    public void displayGold(int no) {}

    public void displayGold(int no, int gold) {}

    public void updateCard(int no, int card) {}

    public void displayCard(int no, int card) {}
    abstract protected void initViews(View rootView);

    protected abstract void onMicEnable(boolean isEnable);

    protected abstract void reportAudioVolumeOfSpeaker(int volume);

    protected abstract void onVideoState(RTCVideoState state);

    protected abstract void onChoose(boolean isChoose);

    protected abstract void onMicError();

    public View getSurfaceView() {
        return mVideoView;
    }

    public boolean isOpenVideo() {
        return isOpenVideo;
    }

    public void setOpenVideo(boolean openVideo) {
        isOpenVideo = openVideo;
    }

    public void setOpenViewWithView(boolean withView) {
        this.isOpenVideoChangeWithUI = withView;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    /**
     * Removes the given view from the container whatever it is, but clears mVideoView only when it
     * is that same tracked view.
     */
    public void removeVideoView(View view){
        getSurfaceContainer().removeView(view);
        if(view.equals(mVideoView)){
            mVideoView = null;
        }
    }
}
