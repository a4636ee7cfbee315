/*
 * Provides the base for group-class RTC logic: it keeps the live-room services and the local
 * student's id, and implements each ViewModelListener callback as an empty method so subclasses
 * override only what they use. initRtcTeamServer builds a MetaGroupProvider and a TeamRtcServer,
 * registers this object as the server's listener and joins the room; onDestroy destroys that
 * server. Per-student RTC status comes from the room's RTC bridge, keyed by the business tag and
 * student id, with the status class taken from the subclass's type argument.
 */
package com.evrirex.meta.modules.plugin.commonrtc;

import android.content.Context;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.http.LiveHttpAction;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.server.TeamRtcServer;
import com.evrirex.meta.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.meta.base.live.rtc.view.AbsStudentView;
import com.evrirex.meta.modules.plugin.commonrtc.team.MetaGroupProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTeamGroupClassBll<T extends GroupClassUserRtcStatus, V extends AbsStudentView> implements ViewModelListener {

    protected Context mContext;
    /**
     * Parsed once in the constructor from the user-info id, with 0L given as the fallback; isMe
     * compares against it.
     */
    protected final long myStuId;
    protected String mInitModuleJsonStr;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected DataStorage mDataStorage;
    protected LiveHttpAction mLiveHttpManager;
    protected BaseLivePluginDriver mDriver;

    /**
     * Passed both to TeamRtcServer and to the RTC bridge lookup, so status lookups use the same
     * tag the server was created with.
     */
    private String rtcBusinessTag;
    protected TeamRtcServer mTeamServer;
    /**
     * Null until initRtcTeamServer runs; mTeamServer is assigned at the same point.
     */
    protected MetaGroupProvider provider = null;
    protected GroupHonorGroups3v3 mGroupsInfo;

    public BaseTeamGroupClassBll(BaseLivePluginDriver driver,
                                 String rtcBusinessTag,
                                 String initModuleJsonStr,
                                 ILiveRoomProvider liveRoomProvider
    ) {
        mDriver = driver;
        this.rtcBusinessTag = rtcBusinessTag;
        // Data storage must be set before myStuId is computed, because the id is read from its
        // user info.
        mDataStorage = liveRoomProvider.getDataStorage();
        mLiveRoomProvider = liveRoomProvider;
        // The context comes from a weak reference and is null if that reference was already
        // cleared.
        mContext = liveRoomProvider.getWeakRefContext().get();
        mInitModuleJsonStr = initModuleJsonStr;
        mLiveHttpManager = mLiveRoomProvider.getHttpManager();
        myStuId = XesConvertUtils.tryParseLong(mDataStorage.getUserInfo().getId(), 0L);
        initEvent();

    }

    @Override
    public void localUserJoindWithUid(long uid) {
    }

    @Override
    public void remoteUserJoinWitnUid(long uid) {
    }

    @Override
    public void invalidate(ViewType type, long uid) {
    }

    @Override
    public void didOfflineOfUid(long uid) {
    }

    @Override
    public void remotefirstAudioRecvWithUid(long uid) {
    }

    @Override
    public void remotefirstVideoRecvWithUid(long uid) {
    }

    @Override
    public void speakVolume(long uid, int volume) {
    }

    /**
     * rtc房间创建
     **/
    @Override
    public void rtcRoomCreate(IRtcRoom rtcRoom) {
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int connectId) {
    }


    protected void initRtcTeamServer() {
        initRtcTeamServer(false);
    }

    /**
     * Registers this object as listener before joinRoom, so callbacks raised while joining can
     * already reach it.
     */
    protected void initRtcTeamServer(boolean autoJoinRtcChannel) {
        provider = new MetaGroupProvider(mLiveRoomProvider);
        mTeamServer = new TeamRtcServer("", rtcBusinessTag, provider, mLiveRoomProvider, mDriver);
        mTeamServer.addVMListener(this);
        mTeamServer.joinRoom(autoJoinRtcChannel);
    }


    /**
     * 获取指令对象列表
     *
     * @param commandArray 数组指令
     **/
    protected ArrayList<IRtcCommandState> getCommandList(JSONArray commandArray) {
        // Turns each element back into JSON text and maps it to an IRtcCommandState with JsonUtil;
        // an element that throws JSONException is printed and skipped, so the list can be shorter
        // than the array, and an empty array yields an empty list.
        ArrayList<IRtcCommandState> commands = new ArrayList<>();
        for (int i = 0; i < commandArray.length(); i++) {
            try {
                JSONObject object = (JSONObject) commandArray.get(i);
                commands.add((IRtcCommandState) JsonUtil.jsonToObject(object.toString(), IRtcCommandState.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commands;
    }


    /**
     * 初始化属性
     **/
    protected void initProperty() {

    }

    /**
     * 初始化事件（监听器）
     **/
    private void initEvent() {
    }

    /**
     * 大班检测权限
     */
    public void onCheckPermission(GroupHonorGroups3v3 groups3v3) {
        // Stores the 201 and 202 permission results as the camera and mic flags on the local
        // student's status, then keeps the given groups; a subclass override of getUserRtcStatus
        // decides where that status lives.
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        T generalRtcUserState = getUserRtcStatus(myStuId);
        generalRtcUserState.setHasCamera(hasCamera);
        generalRtcUserState.setHasMic(hasMic);
        this.mGroupsInfo = groups3v3;
    }

    public void permissionCheck() {

    }

    /**
     * 获取谁的状态
     */
    public synchronized T getUserRtcStatus(long stuId) {

        // Synchronized on this object; the bridge gets the business tag, the student id and the
        // concrete status class from getInstanceOfT.
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, stuId, getInstanceOfT());
    }

    /**
     * Reads the first type argument of the runtime class's direct superclass, so it needs a
     * subclass declared with a concrete status type, such as one extending
     * BaseTeamGroupClassBll<GroupClassUserRtcStatus, ...>.
     */
    protected Class<T> getInstanceOfT() {
        Type[] actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        return (Class<T>) actualTypeArguments[0];
    }

    /**
     * 音视频管理配置
     */
    public void initVideoState(long uid) {
    }

    public void initAudioState(long uid) {
    }

    public boolean isMe(UserRTCStatus status) {
        return status.getStuId() == myStuId;
    }

    /**
     * mTeamServer is only created by initRtcTeamServer, so it can be null here.
     */
    public void onDestroy() {
        if (mTeamServer != null) {
            mTeamServer.destroy();
        }
    }

}
