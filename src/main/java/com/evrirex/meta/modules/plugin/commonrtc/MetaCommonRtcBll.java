/*
 * Shows one on-stage video pager for a student, plus a popup asking for missing camera, mic or
 * storage permission. The constructor creates the team server with auto-join and activates it;
 * view callbacks go to the pager when it exists, while stream, mute and command calls go to the
 * team server. A student id of 0 stands for the local student in each method that calls
 * correctUid. showView adds the pager lazily and hideView removes it along with the popup, while
 * the permission methods re-read the permissions, update the local status, log the results and
 * place or dismiss the popup.
 */
package com.evrirex.meta.modules.plugin.commonrtc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.meta.modules.bridge.api.PermissionsBridge;
import com.evrirex.meta.modules.bridge.permission.MetaPermissionChecker;
import com.evrirex.meta.modules.bridge.permission.PermissionPopupWindow;
import com.evrirex.meta.modules.plugin.commonrtc.view.RtcTeammateView;
import com.evrirex.meta.modules.plugin.commonrtc.view.SingleOnstagePager;

import java.util.ArrayList;

import org.json.JSONArray;

public class MetaCommonRtcBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, RtcTeammateView> {

    private static final String TAG = MetaCommonRtcBll.class.getSimpleName();

    /**
     * Created lazily by checkPermissionTips and set back to null by hideView.
     */
    PermissionPopupWindow permissionPopupWindow;
    /**
     * Position names stored on the popup; a popup already showing under the other name is
     * dismissed before it is shown again.
     */
    private static final String PERMISSION_AT_HEADER = "permission_at_headr";
    private static final String PERMISSION_AT_CENTER = "permission_at_center_top";
    /**
     * Null until showView and again after hideView, which is why each forwarding callback checks
     * it.
     */
    SingleOnstagePager onstagePager;

    /**
     * Posted by exitLecture so the dismissal runs on the main handler; the popup reference is
     * kept.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (null != permissionPopupWindow) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    public MetaCommonRtcBll(BaseLivePluginDriver driver, String rtcBusinessTag, String initModuleJsonStr, ILiveRoomProvider liveRoomProvider
    ) {
        super(driver, rtcBusinessTag, initModuleJsonStr, liveRoomProvider);
        // Passing true makes the server join the channel itself; setActive relies on the
        // mTeamServer that initRtcTeamServer has just assigned.
        initRtcTeamServer(true);
        mTeamServer.setActive(true);
    }

    public void setTeamServerEnable(boolean enable) {
        if (mTeamServer != null) {
            Loger.d(TAG, "MetaCommonRtcBll setTeamServerEnable " + enable);
            mTeamServer.setActive(enable);
        }
    }

    @Override
    public void invalidate(ViewType type, long uid) {
        if (onstagePager != null) {
            onstagePager.invalidateUser(type, uid);
        }
    }

    @Override
    public void speakVolume(long uid, int volume) {
        if (onstagePager != null) {
            onstagePager.speakVolume(uid, volume);
        }
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int connectId) {
    }

    @Override
    protected void initProperty() {
    }

    /**
     * Starts with remote audio and video muted by default and the local student's own audio and
     * video net streams disabled; the enable and mute methods below change these later through the
     * team server.
     */
    @Override
    public void rtcRoomCreate(IRtcRoom rtcRoom) {
        if (null != rtcRoom) {
            rtcRoom.setDefaultMuteAllRemoteAudioStreams(true);
            rtcRoom.setDefaultMuteAllRemoteVideoStreams(true);
            rtcRoom.enableAudioNetStream(myStuId, false);
            rtcRoom.enableVideoNetStream(myStuId, false);
        }
    }

    /**
     * An id of 0 is treated as the local student, so enableVideoNetStream(0, true) acts on
     * myStuId.
     */
    public void enableVideoNetStream(long uid, boolean enable) {
        uid = correctUid(uid);
        if (mTeamServer != null) {
            mTeamServer.enableVideoNetStream(uid, enable);
        }
    }


    public void enableAudioNetStream(long uid, boolean enable) {
        uid = correctUid(uid);
        if (mTeamServer != null) {
            mTeamServer.enableAudioNetStream(uid, enable);
        }
    }

    /**
     * 静音远程视频
     */
    public void muteAllRemoteVideo(boolean muted) {
        if (mTeamServer != null) {
            mTeamServer.muteAllRemoteVideo(muted);
        }
    }

    /**
     * 静音远程音频
     */
    public void muteAllRemoteAudio(boolean muted) {
        if (mTeamServer != null) {
            mTeamServer.muteAllRemoteAudio(muted);
        }
    }

    /**
     * 处理指令
     */
    public void handleCommand(JSONArray commandArray) {
        // Each command's student id goes to provider.putGroupId before the whole list reaches the
        // team server, so the provider already holds them when the server handles the commands.
        if (mTeamServer != null) {
            ArrayList<IRtcCommandState> commandStates = getCommandList(commandArray);
            for (IRtcCommandState state : commandStates) {
                provider.putGroupId(state.getStuId());
            }
            mTeamServer.handleCommand(commandStates);
        }
    }

    public void handleAllCommand(IRtcCommandState item) {

        if (mTeamServer != null) {
            mTeamServer.handleAllCommand(item);
        }
    }

    /**
     * 显示View
     */
    public void showView(long stuId, int onstageCount, int screeOrder, boolean addAnimation, boolean init) {
        // Creates the pager once and adds it to the room in the all region. The local user's
        // avatar is set as the icon of whichever student is shown, and a student other than the
        // local one must already have a GroupHonorStudent on its status, because bindUserInfo only
        // fills one in for the local student.
        stuId = correctUid(stuId);
        if (null == onstagePager) {
            onstagePager = new SingleOnstagePager(mContext);
            mLiveRoomProvider.addView(mDriver, onstagePager, "video_onstage", new LiveViewRegion("all"));
        }
        getUserRtcStatus(stuId).getGroupHonorStudent().setIconUrl(mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
        onstagePager.showView(getUserRtcStatus(stuId),
                onstageCount,
                screeOrder,
                addAnimation,
                init);
        onstagePager.setVideoView(stuId, mTeamServer.obtainRendererView(stuId));
        onstagePager.invalidateUser(ViewType.ALL, stuId);
        // Each time the camera view becomes visible, the permission tips are checked again.
        onstagePager.getStudentView().setViewMonitorListener(RtcTeammateView.LISTENER_TAG_CAMERA, new RtcTeammateView.OnVisiableListener() {
            @Override
            public void onVisibleChange(View view, int visibility) {
                if (visibility == View.VISIBLE) {
                    checkPermissionTips(onstagePager.getStudentView());
                }
            }
        });
    }

    /**
     * 获取状态
     */
    @Override
    public synchronized GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        // Reads from the team server instead of the base class's RTC bridge and binds user info on
        // first access; getUserRtcStatus(0) returns the local student's status with its
        // GroupHonorStudent filled in.
        stuId = correctUid(stuId);
        GroupClassUserRtcStatus generalRtcUserState = mTeamServer.getUserRtcStatus(stuId);
        if (generalRtcUserState.getGroupHonorStudent() == null) {
            bindUserInfo(generalRtcUserState, stuId);
        }
        return generalRtcUserState;
    }

    /**
     * 获取自己信息
     */
    public synchronized GroupClassUserRtcStatus getMyUserRtcStatus() {
        GroupClassUserRtcStatus generalRtcUserState = mTeamServer.getUserRtcStatus(myStuId);
        if (generalRtcUserState.getGroupHonorStudent() == null) {
            bindUserInfo(generalRtcUserState, myStuId);
        }
        return generalRtcUserState;
    }

    /**
     * Only ids 0 and myStuId get a GroupHonorStudent, built from the local show name and marked as
     * me and not a teacher; for any other id the status is left unchanged.
     */
    private void bindUserInfo(GroupClassUserRtcStatus generalRtcUserState, long stuId) {
        if (stuId == 0 || stuId == myStuId) {
            GroupHonorStudent groupHonorStudent = new GroupHonorStudent();
            groupHonorStudent.setStuId((int) myStuId);
            groupHonorStudent.setStuName(mLiveRoomProvider.getDataStorage().getUserInfo().getShowName());
            groupHonorStudent.setMe(true);
            groupHonorStudent.setTeacher(false);
            generalRtcUserState.setGroupHonorStudent(groupHonorStudent);
        }
    }

    /**
     * 隐藏View
     */
    public void hideView() {
        // Removes the pager, dismisses and drops the popup, then clears the pager so the next
        // showView builds a new one.
        mLiveRoomProvider.removeView(onstagePager);
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
            permissionPopupWindow = null;
        }
        onstagePager = null;
    }

    /**
     * Maps 0 to the local student's id and keeps any other value: 0 becomes myStuId, while 42
     * stays 42.
     */
    private long correctUid(long uid) {
        uid = uid == 0 ? myStuId : uid;
        return uid;
    }

    /**
     * Returns early when there is no context; otherwise the context must be an Activity, since it
     * is cast for MetaPermissionChecker.
     */
    @Override
    public void permissionCheck() {
        if (mContext == null) {
            return;
        }
        XesPermission.checkPermissionHave(mContext, 201);
        XesPermission.checkPermissionHave(mContext, 202);
        MetaPermissionChecker.getStatus((Activity) mContext, new MetaPermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean finished) {
                // Once the checker finishes, permissions are read again: camera and mic flags go
                // to the local status, the popup is dismissed when both are granted, and
                // checkPermissionTips(null) then also weighs storage before the results are
                // logged.
                boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
                boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
                boolean hasStorage = XesPermission.checkPermissionHave(mContext, 205);
                if (getUserRtcStatus(myStuId) != null) {
                    getUserRtcStatus(myStuId).setHasCamera(hasCamera);
                    getUserRtcStatus(myStuId).setHasMic(hasMic);
                }
                PermissionsBridge.responsePermission();
                if (hasCamera && hasMic && permissionPopupWindow != null) {
                    permissionPopupWindow.forceDismiss();
                }
                checkPermissionTips(null);
                bury(hasCamera, hasMic, hasStorage);
            }
        });

    }

    /**
     * Logs one permission request per permission with its granted flag: code 2 for camera, 1 for
     * mic and 3 for storage.
     */
    private void bury(boolean hasCamera, boolean hasMic, boolean hasStorage) {
        if (hasCamera) {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "2", true);
        } else {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "2", false);
        }
        if (hasMic) {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "1", true);
        } else {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "1", false);
        }
        if (hasStorage) {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "3", true);
        } else {
            LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(),
                    "3", false);
        }
    }

    /**
     * Dismisses any popup and returns when all three permissions are granted; otherwise it creates
     * the popup once, with a click that runs permissionCheck again, and posts the text and
     * placement to the main handler. The argument is only logged.
     */
    public void checkPermissionTips(View viewById) {
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        boolean hasStorage = XesPermission.checkPermissionHave(mContext, 205);
        if (hasCamera && hasMic && hasStorage) {
            if (permissionPopupWindow != null) permissionPopupWindow.forceDismiss();
            return;
        }
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
            permissionPopupWindow.setAnimationStyle(0);
            permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionCheck();
                }
            });
        }

        // Runs later on the main handler, so hideView may have cleared the popup in between, and
        // the null check covers that.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (permissionPopupWindow == null) {
                    return;
                }

                mLiveRoomProvider.getAnchorPointViewRect("all");
                mLiveRoomProvider.getAnchorPointViewRect("all");
                String notice = "";
                boolean show = false;
                // notice lists the missing permissions
                if (hasCamera || hasMic) {
                    if (!hasMic) {
                        notice = "麦克风";
                    } else if (!hasCamera) {
                        notice = "摄像头";
                        show = true;
                    }
                } else {
                    notice = "麦克风、摄像头";
                }
                // A missing storage permission appends its text and always forces the centered
                // position; camera and storage missing, for instance, give the camera text
                // followed by the storage text, centered.
                if (!hasStorage) {
                    if (TextUtils.isEmpty(notice)) {
                        notice = "存储";
                    } else {
                        notice += "、存储";
                    }
                    show = false;
                }

                permissionPopupWindow.initData(notice);
                Loger.d(TAG, "onlyHasCameraNotice: " + show + " " + viewById + " ");
                if (show) {
                    // The header placement is 36dp from the left and 67dp from the top of the
                    // decor view, with the indicator background.
                    int moveX = XesDensityUtils.dp2px(36);
                    int moveY = XesDensityUtils.dp2px(67);
                    // PopupWindow.showAtLocation does nothing while the window is already showing,
                    // so a popup showing at the other position is dismissed first; at the same
                    // position it stays where it is.
                    if (permissionPopupWindow.isShowing()
                            && !TextUtils.equals(permissionPopupWindow.getLastPositionName(), PERMISSION_AT_HEADER)) {
                        permissionPopupWindow.forceDismiss();
                    }
                    permissionPopupWindow.setLastPositionName(PERMISSION_AT_HEADER);
                    permissionPopupWindow.setBackgroudHasIndicator(true);
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP | Gravity.START, moveX, moveY);
                } else {
                    // Centers the popup horizontally using the content view's measured width and
                    // places it 40dp from the top, without the indicator.
                    int left = (XesScreenUtils.getScreenWidth() - permissionPopupWindow.getContentView().getMeasuredWidth()) / 2;
                    int top = XesDensityUtils.dp2px(40);
                    if (permissionPopupWindow.isShowing()
                            && !TextUtils.equals(permissionPopupWindow.getLastPositionName(), PERMISSION_AT_CENTER)) {
                        permissionPopupWindow.forceDismiss();
                    }
                    permissionPopupWindow.setBackgroudHasIndicator(false);
                    permissionPopupWindow.setLastPositionName(PERMISSION_AT_CENTER);
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, left, top);
                }
            }
        });

        permissionPopupWindow.enableDismiss(false);


    }

    /**
     * Only the popup is dismissed, on the main handler; the pager stays until hideView.
     */
    public void exitLecture() {
        LiveMainHandler.post(hidePermissionDelay);
    }

    @Override
    public void onDestroy() {
        // hideView runs first, so the pager and popup are removed before the base class destroys
        // the team server.
        hideView();
        super.onDestroy();
    }

}
