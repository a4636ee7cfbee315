/*
 * Renders one teammate tile in a group RTC class, with avatar, name, mic icon, voice wave, state
 * icon, camera-monitor icon and video container. setUserStatus fills the name and avatar.
 * updateRTCVideoState maps the status flags to an RTCVideoState, and onVideoState turns that state
 * into view visibility. When the new state enters or leaves CONNECTED, onVideoState instead starts
 * a PersonVideoView scale animation, and that animation's end callbacks recompute the state and
 * redraw. The view fields are bound only in initViews, so the other methods rely on it having run.
 * videoStatus and lastState are shared between state computation and rendering.
 */
package com.evrirex.meta.modules.plugin.commonrtc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.view.AbsStudentView;
import com.evrirex.meta.base.live.rtc.view.RTCVideoState;
import com.evrirex.meta.modules.utils.TextureVideoViewOutlineProvider;

/**
 * 队员布局
 */
public class RtcTeammateView extends AbsStudentView<GroupClassUserRtcStatus> {


    /**
     * Checked first in onVideoState; when true it overrides every state with the no-student icon
     * and hides head, video and title.
     */
    private boolean startTeamCeremony = false;
    private boolean scanStart = false;
    /**
     * Read by the root click handler; onVideoState recomputes it on every render from the state,
     * whether video is open and whether this tile is the local user.
     */
    protected boolean mEnableMute = true;

    protected ImageView ivHead;
    protected ImageView ivState;
    protected View infoRoot;
    protected ImageView ivMic;
    protected ViewGroup videoContainer;
    protected TextView tvName;
    protected LottieAnimationView voiceWave;
    protected ImageView ivTitle;
    /**
     * When false, displayed names pass through getShortName.
     */
    protected boolean showFullName = false;
    protected DataStorage dataStorage;
    protected ImageView ivChoose;
    protected ViewGroup clContent;
    protected FrameLayout flTitle;
    protected ImageView ivTitleBelow;
    protected ImageView ivMonitor;
    protected boolean showGold = true;
    /**
     * In playback the scale-animation callbacks copy videoStatus into lastState instead of
     * recomputing the state from userStatus.
     */
    protected boolean isPlayBack;

    protected Group groupHead;
    protected PersonVideoView personVideoView;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected String TAG = "StudentQualityView";
    protected String mInitModuleJsonStr;

    public RtcTeammateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcTeammateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RtcTeammateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the storage and module JSON, then adds the head-scan overlay only when this tile
     * shows the logged-in user; personVideoView must already be bound by initViews.
     */
    public void setDataStorage(DataStorage dataStorage, String initModuleJson) {
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = initModuleJson;
        UserRTCStatus userStatus = getUserRTCStatus();
        if (userStatus != null) {
            // The numeric student id is turned into a string so it can be compared with the string
            // id from the user info, e.g. 1024 becomes "1024".
            String stuId = userStatus.getStuId() + "";
            if (dataStorage.getUserInfo() != null) {
                String id = dataStorage.getUserInfo().getId();
                if (stuId.equals(id)) {
                    personVideoView.addHeadScan();
                }
            }
        }
    }

    /**
     * Corner radius in pixels (8dp, set in initViews) used for the rounded outlines of the
     * content, the video container and any attached video view.
     */
    protected int headCornerSize;

    /**
     * Sizes the avatar to 56/92 of the content height and the voice wave to 1.25 times the avatar,
     * so the wave ring surrounds the head; only the layout listener in bindListener calls it.
     */
    protected void changeHead(int contentHeight) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivHead.getLayoutParams();
        ViewGroup.MarginLayoutParams lpsv = (ViewGroup.MarginLayoutParams) voiceWave.getLayoutParams();
        // Multiplying before dividing keeps integer precision, e.g. height 184 gives 184*56/92 =
        // 112px for the head and (int)(112*1.25) = 140px for the wave.
        lp.height = lp.width = contentHeight * 56 / 92;
        ivHead.setLayoutParams(lp);
        lpsv.height = lpsv.width = (int) (lp.width * 1.25f);
        voiceWave.setLayoutParams(lpsv);
    }

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        this.mLiveRoomProvider = liveRoomProvider;
    }

    /**
     * 切换互动模式,设置组件尺寸
     */
    public void changeInteractMode() {
        // Both casts assume clContent and videoContainer sit directly inside a ConstraintLayout;
        // any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) clContent.getLayoutParams();
        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();

        // Only the local user's tile gets the choose marker.
        if (isMe()) {
            onChoose(true);
        }

        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        clContent.setLayoutParams(contentParams);
        videoContainer.setLayoutParams(videoParams);
    }

    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    public ImageView getIvState() {
        return ivState;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_quality_rtc_student_new;
    }

    @Override
    protected void initViews(View parent) {
        // Computed before the outline providers below, which capture this radius.
        headCornerSize = XesDensityUtils.dp2px(8.0f);
        clContent = parent.findViewById(R.id.cl_content);
        clContent.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        // Clipping to the outline makes children, including video surfaces, follow the rounded
        // corners.
        clContent.setClipToOutline(true);
        groupHead = parent.findViewById(R.id.group_head);
        ivHead = parent.findViewById(R.id.iv_item_3v3_three_head);
        ivState = parent.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = parent.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        videoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoContainer.setClipToOutline(true);
        // A top-left pivot makes any scale applied to the container grow from its top-left corner.
        videoContainer.setPivotX(0);
        videoContainer.setPivotY(0);
        tvName = parent.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = parent.findViewById(R.id.lav_rtc_voice_wave);
        ivMic = parent.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        personVideoView = parent.findViewById(R.id.pvv_live_3v3three_video_out);
        infoRoot = parent.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivTitle = parent.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle = parent.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = parent.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMonitor = parent.findViewById(R.id.group1v6_monitor_show_iv);
        // Must come after the lookups above, because it registers listeners on clContent and
        // personVideoView.
        bindListener();
    }


    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRTCStatus) {
        // The previous state is saved before the new one is computed, because onVideoState
        // compares the two to decide whether to animate.
        lastState = videoStatus;
        if (userRTCStatus == null || userRTCStatus.getGroupHonorStudent() == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }
        Log.d("GroupClassFrameBll", "updateRTCVideoState==" + userRTCStatus.toString() + "  isOpenVideo==" + isOpenVideo);
        // A robot or a non-positive student id always yields AI, whatever the camera flags say.
        if (userRTCStatus.isRobot() || userRTCStatus.getGroupHonorStudent().getStuId() <= 0) {
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        } else {
            boolean isMe = false;
            if (userRTCStatus.getGroupHonorStudent() != null) {
                isMe = userRTCStatus.getGroupHonorStudent().isMe();
            }
            // Only joined students or the local user get a video state; anyone else is OFFLINE.
            if (userRTCStatus.isJoined() || isMe) {
                // A teacher-mute value of 0 gives NO_VIDEO before the camera is even checked.
                if (userRTCStatus.getTeacherMuteVideo() == 0) {
                    videoStatus = RTCVideoState.NO_VIDEO;
                } else if (userRTCStatus.hasCamera()) {
                    // CONNECTING is the default with a camera; it becomes CONNECTED only if video
                    // is open, the user video state is non-zero and the video is prepared, while a
                    // zero user video state or closed video gives NO_VIDEO.
                    videoStatus = RTCVideoState.CONNECTING;
                    if (isOpenVideo) {
                        if (userRTCStatus.getUserVideoState() != 0) {
                            if (userRTCStatus.isVideoPrepared()) {
                                videoStatus = RTCVideoState.CONNECTED;
                            }
                        } else {
                            videoStatus = RTCVideoState.NO_VIDEO;
                        }
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                } else {
                    // Without a camera, the local user's tile shows CAMERA_ERROR when video is
                    // open, or when it is closed and isOpenVideoChangeWithUI is false; other tiles
                    // fall back to NO_VIDEO.
                    if (isMe && isOpenVideo) {
                        videoStatus = RTCVideoState.CAMERA_ERROR;
                    } else if (isMe && !isOpenVideo && !isOpenVideoChangeWithUI) {
                        videoStatus = RTCVideoState.CAMERA_ERROR;
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                }
            } else {
                videoStatus = RTCVideoState.OFFLINE;
            }
        }
        Loger.d(TAG, "videoStatus：" + videoStatus);
        return videoStatus;
    }

    @Override
    public void invalidateAudioUI() {
        if (isFinished()) {
            return;
        }
        // Nothing is drawn until a status has been set.
        if (userStatus == null) {
            return;
        }
        if (userStatus.hasMic()) {
            // The mic icon is refreshed only while recoveryLasState is set; a missing mic always
            // goes to onMicError.
            if (recoveryLasState) {
                onMicEnable(userStatus.getUserAudioState() != 0);
            }
        } else {
            onMicError();
        }
    }

    /**
     * 设置是否显示全名
     *
     * @param showFullName true 显示全名，否则显示简称
     */
    public void setShowFullName(boolean showFullName) {
        this.showFullName = showFullName;
    }

    public void setEnableMute(boolean enableMute) {
        mEnableMute = enableMute;
    }

    /**
     * Registers a layout listener that resizes the head, a root click handler gated by
     * mEnableMute, and the PersonVideoView animation callbacks.
     */
    public void bindListener() {
        clContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Last height seen; it starts at 0, so the first non-empty layout triggers changeHead
            // and later layouts with an unchanged height are skipped.
            int temp;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int height = bottom - top;
                if (height != temp) {
                    temp = height;
                    changeHead(height);
                }
            }
        });
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableMute) {
                    return;
                }
            }
        });
        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInStart() {
            }

            @Override
            public void onScaleInEnd() {
                // The redraw is deferred until the scale-in ends, because onVideoState returned
                // early when it started the animation.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }

            @Override
            public void onScaleOutStart() {
            }

            @Override
            public void onScaleOutEnd() {
                // The scale-out end redraws in the same way, so the tile settles into its static
                // CONNECTED layout.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }
        });
    }

    /**
     * 从名字末尾截取简称，中文字符按两个宽度计算
     */
    protected String getShortName(String name) {
        StringBuilder tempNameBuilder = new StringBuilder();
        String displayName = name;

        int length = displayName.length();
        int count = 0;
        char c;
        boolean flag = true;
        for (int i = length - 1; i >= 0; i--) {
            c = displayName.charAt(i);
            if (XesCheckUtils.isChinese(c)) {
                count += 2;
            } else {
                count++;
                flag = false;
            }
            // The limit is recomputed per character, so it drops from 4 to 3 permanently once any
            // non-Chinese character is seen; e.g. "Li明" keeps 明 (2) and i (3), then L (4 > 3)
            // stops, giving "i明".
            int shortnameCount = 3;
            if (flag) {
                shortnameCount = 4;
            }
            if (count > shortnameCount) {
                break;
            } else {
                tempNameBuilder.insert(0, c);
            }
        }

        return tempNameBuilder.toString();
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userRTCStatus) {
        // The base call runs first so that userStatus and isMe() reflect the new status before the
        // early return.
        super.setUserStatus(userRTCStatus);
        if (userRTCStatus == null || userRTCStatus.getGroupHonorStudent() == null) {
            return;
        }
        GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
        //我自己的标题不需要重新设置
        if (!groupHonorStudent.isMe()) {
            String name = userRTCStatus.getGroupHonorStudent().getShowStuName();
            if (!showFullName) {
                name = getShortName(name);
            }
            tvName.setText(name);
        }
        //设置头像
        ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
    }

    public void setHeadResource(int resId) {
        ivHead.setImageResource(resId);
    }

    public void setHeadDrawable(Drawable drawable) {
        ivHead.setImageDrawable(drawable);
    }

    @Override
    protected void onChoose(boolean choose) {
        // Does nothing while ivChoose is null.
        if (ivChoose != null) {
            ivChoose.setVisibility(choose ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onMicEnable(boolean enable) {
        // With audio open the icon stays hidden, but its selected state records mute (selected
        // means muted), so it is correct if onMicError later shows it.
        if (isOpenAudio) {
            ivMic.setVisibility(View.GONE);
            if (enable) {
                ivMic.setSelected(false);
            } else {
                ivMic.setSelected(true);
                ivMic.setEnabled(true);
            }
        } else {
            ivMic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMicError() {
        if (isOpenAudio) {
            // Only the local user's tile shows the mic icon, and it is disabled to mark the error;
            // the voice wave is hidden in both branches.
            if (isMe()) {
                if (ivMic.getVisibility() != View.VISIBLE) {
                    ivMic.setVisibility(View.VISIBLE);
                }
                ivMic.setEnabled(false);
            }
            voiceWave.setVisibility(View.GONE);
        } else {
            ivMic.setVisibility(View.GONE);
            voiceWave.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showOff from the last non-animated render.
     */
    protected boolean offlineVisible;// 是否处于离线状态

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // All flags start false and iconId 0 means no state icon, so each switch case only turns
        // on what its state needs.
        int iconId = 0;
        boolean showHead = false;
        boolean showVideo = false;
        boolean showOff = false;
        boolean showTitle = false;
        boolean monitorShow = false;
        boolean enableMute = false;
        if (startTeamCeremony) {
            iconId = R.drawable.bg_item_group_quality_team_no_student;
            showVideo = false;
            showHead = false;
            showTitle = false;
        } else if (lastState == RTCVideoState.CONNECTED && videoState == RTCVideoState.NO_VIDEO) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startIn(honorStudent.getIconUrl());
            }
            XesLog.dt(TAG, "onVideoState:(startIn)videoState=" + videoState);
            return;
        } else if (lastState != RTCVideoState.CONNECTED && videoState == RTCVideoState.CONNECTED) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                groupHead.setVisibility(View.GONE);
                personVideoView.startOut(honorStudent.getIconUrl());
            }
            XesLog.dt(TAG, "onVideoState:(startOut)videoState=" + videoState);
            return;
        } else {
            switch (videoState) {
                case NO_VIDEO:
                    showHead = true;
                    showTitle = true;
                    enableMute = true;
                    break;
                case AI:
                    iconId = R.drawable.bg_item_group_quality_team_no_student;
                    showTitle = true;
                    break;
                case OFFLINE:
                    ivMic.setVisibility(View.GONE);
                    showOff = true;
                    showHead = true;
                    showTitle = true;
                    break;
                case CONNECTED:
                    showVideo = true;
                    showTitle = true;
                    enableMute = true;
                    break;
                case CONNECTING:
                    showHead = true;
                    showTitle = true;
                    enableMute = true;
                    break;
                case FLUENT:
                    showHead = true;
                    showTitle = true;
                    enableMute = true;
                    break;
                case CAMERA_ERROR:
                    showHead = true;
                    showTitle = true;
                    monitorShow = true;
                    enableMute = true;
                    break;
                case NO_STUDENT:
                    showHead = true;
                    break;
                default:
                    showTitle = true;
                    break;
            }
        }
        // Offline tiles show the avatar at half opacity.
        ivHead.setAlpha(showOff ? 0.5f : 1f);
        offlineVisible = showOff;
        groupHead.setVisibility(showHead ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the icon's layout space when there is no state icon.
        ivState.setVisibility(iconId == 0 ? View.INVISIBLE : View.VISIBLE);
        infoRoot.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        ivMonitor.setVisibility(monitorShow ? View.VISIBLE : View.GONE);
        // The monitor listener receives the same visibility just given to ivMonitor.
        if (mCameraVisiableListner != null) {
            mCameraVisiableListner.onVisibleChange(ivMonitor, monitorShow ? View.VISIBLE : View.GONE);
        }
        if (!isOpenVideo && !isMe()) {//不打开摄像头同时不是自己摄像头状态，不可以点击
            mEnableMute = false;
        } else {
            mEnableMute = enableMute;
        }
        if (iconId != 0) {
            ivState.setImageResource(iconId);
        }

        // Other students' names are refreshed on every render; a fixed label replaces the name
        // while the camera is occupied.
        if (!isMe() && userStatus != null) {
            if (userStatus.isCameraOccupy()) {
                tvName.setText("拍照中");
            } else {
                GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
                if (groupHonorStudent != null) {
                    String name = groupHonorStudent.getShowStuName();
                    if (!showFullName) {
                        name = getShortName(name);
                    }
                    tvName.setText(name);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * False when no status or no honor student is set.
     */
    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View videoView) {
        if (videoView == null) {
            return false;
        }
        if (super.setVideoView(videoView)) {
            videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            return true;
        }
        return false;
    }

    boolean setVoiceWave = false;

    @Override
    public void reportAudioVolumeOfSpeaker(int volum) {
        // Reports above 30 start the voice wave; an animation already running is not restarted,
        // and low volume never stops it.
        int min = 30;
        if (volum > min) {
            if (voiceWave.isAnimating()) {
                return;
            }
            if (!setVoiceWave) {
                setVoiceWave = true;
            }
            voiceWave.playAnimation();
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    /**
     * Holds only the listener registered under LISTENER_TAG_CAMERA; onVideoState notifies it of
     * each monitor visibility change.
     */
    private OnVisiableListener mCameraVisiableListner = null;

    public static final int LISTENER_TAG_CAMERA = 1;

    /**
     * Tags other than LISTENER_TAG_CAMERA are ignored.
     */
    public void setViewMonitorListener(int tag, OnVisiableListener listener) {
        if (LISTENER_TAG_CAMERA == tag) {
            mCameraVisiableListner = listener;
        }
    }

    /**
     * Receives the monitor view and the visibility (VISIBLE or GONE) just applied to it.
     */
    public interface OnVisiableListener {
        void onVisibleChange(View monitor, int visibility);
    }
}
