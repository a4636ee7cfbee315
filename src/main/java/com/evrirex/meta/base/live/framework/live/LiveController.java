/*
 * Builds per-type dispatch tables from plugin configuration, then connects the IRC, Unity and RTC
 * channels of a live room to them. initPluginConfig merges the shared and business-specific plugin
 * lists into mIrcTypeMap and mUnityTypeMap. onEnterReqSuccess creates the Unity dispatcher, and
 * onInitModuleReqSuccess starts IRC, so the IRC dispatch methods do nothing until that second
 * callback has run. Incoming IRC messages go to IrcDispatch unless the isBackgroud flag suppresses
 * them; a delayed check after the screen stops sets that flag, and restarting clears it and
 * re-requests room data. The RTC bridge is created lazily and then follows resume, pause and
 * destroy.
 */
package com.evrirex.meta.base.live.framework.live;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.irc.chat.IrcInitEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;
import com.evrirex.meta.base.live.framework.http.bean.IrcConfigProxy;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.meta.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.meta.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.meta.base.live.framework.irc.IrcController;
import com.evrirex.meta.base.live.framework.irc.IrcDispatch;
import com.evrirex.meta.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.meta.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.meta.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.meta.base.live.framework.unity.UnityEventDispatch;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.PluginConfFactory;
import com.evrirex.meta.base.live.rtc.RtcBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveController extends BaseLiveController implements ILiveControllerProvider {
    protected RtcBridge mRtcBridge;
    /**
     * Monitor used only to guard the lazy creation of mRtcBridge in getRtcBridge.
     */
    private final byte[] rtcLock = new byte[0];
    /**
     * 原始数据类型分配Map
     */
    protected Map<String, List<PluginClassInfo>> mIrcTypeMap;
    /**
     * unity 事件类型分配分配
     */
    protected Map<String, List<PluginClassInfo>> mUnityTypeMap;
    /**
     * unity 事件分发类
     */
    protected UnityEventDispatch mUnityDispatch;
    /**
     * 二进制数据数据监听回调
     */
    protected List<BinaryMessageCallback> mBinaryMessageCallbacks = new CopyOnWriteArrayList<>();
    /**
     * irc连接管理 和消息处理类
     */
    protected IrcController mIrcController;
    /**
     * irc消息和二进制消息分发类
     */
    protected IrcDispatch mIrcDispatch;
    private static final String TAG = "LiveController";

    public LiveController(ILiveActivityProvider provider) {
        super(provider);
    }

    @Override
    public void onEnterReqSuccess(EnterEntity enterEntity, boolean playbackReq) {
        super.onEnterReqSuccess(enterEntity, playbackReq);
        // The Unity dispatcher is created only after the base class has handled the enter data;
        // until then onUnityAction drops events because mUnityDispatch is null.
        mUnityDispatch = new UnityEventDispatch(this);
    }

    @Override
    protected List<PluginConfData> initPluginConfig(Context context, int bizType) {
        // Shared plugin list read from an asset path; it is used on its own when the factory
        // yields no business-specific list for bizType.
        List<PluginConfData> pluginConfList = PluginConfHelp.parsePluginConf(context, "live/公共插件配置.json");

        List<PluginConfData> tmpPluginConfData = PluginConfFactory.createPluginConfData(context, bizType, "live/");

        if (tmpPluginConfData != null) {
            // Business-specific entries stay first, and whatever removeRepeatModuleById returns
            // when comparing the shared list against them is appended after.
            tmpPluginConfData.addAll(PluginConfHelp.removeRepeatModuleById(pluginConfList, tmpPluginConfData));
            pluginConfList = tmpPluginConfData;
        }
        //构建irc类型队列
        buildIrcDataMap(pluginConfList);
        buildUnityDataMap(pluginConfList);
        return pluginConfList;
    }

    /**
     * 构建ircMap
     *
     * @param pluginConfList 配置数据
     */
    private void buildIrcDataMap(List<PluginConfData> pluginConfList) {
        if (pluginConfList == null || pluginConfList.size() <= 0) {
            return;
        }
        // The map is filled locally and assigned only at the end, so readers of mIrcTypeMap never
        // see a half-built table.
        Map<String, List<PluginClassInfo>> ircTypeMap = new ConcurrentHashMap<>();
        List<String> types;
        for (PluginConfData pluginConfData : pluginConfList) {
            types = pluginConfData.getIrcType();
            if (types != null) {
                for (String type : types) {
                    List<PluginClassInfo> classInfos = ircTypeMap.get(type);
                    if (classInfos == null) {
                        classInfos = Collections.synchronizedList(new ArrayList<>());
                        // A plugin that lists several types gets one PluginClassInfo in each
                        // type's list; a plugin that lists the same type twice appears twice in
                        // that list.
                        classInfos.add(new PluginClassInfo(pluginConfData.getClassName(), pluginConfData.getDispatchPriority()));
                        ircTypeMap.put(type, classInfos);
                    } else {
                        classInfos.add(new PluginClassInfo(pluginConfData.getClassName(), pluginConfData.getDispatchPriority()));
                    }
                }
            }
        }
        sortIrcTypeMap(ircTypeMap);
        mIrcTypeMap = ircTypeMap;
    }


    /**
     * 控制业务事件由unity分发
     */
    private void buildUnityDataMap(List<PluginConfData> pluginConfList) {
        if (pluginConfList == null || pluginConfList.size() <= 0) {
            return;
        }
        Map<String, List<PluginClassInfo>> unityTypeMap = new ConcurrentHashMap<>();
        List<String> types;
        for (PluginConfData pluginConfData : pluginConfList) {
            types = pluginConfData.getUnityType();
            if (types != null) {
                for (String type : types) {
                    List<PluginClassInfo> classInfos = unityTypeMap.get(type);
                    if (classInfos == null) {
                        classInfos = Collections.synchronizedList(new ArrayList<>());
                        classInfos.add(new PluginClassInfo(pluginConfData.getClassName(), pluginConfData.getDispatchPriority()));
                        unityTypeMap.put(type, classInfos);
                    } else {
                        classInfos.add(new PluginClassInfo(pluginConfData.getClassName(), pluginConfData.getDispatchPriority()));
                    }
                }
            }
        }
        // Unlike the IRC map, these lists are not sorted here, so each keeps the order in which
        // plugins appear in the merged config.
        mUnityTypeMap = unityTypeMap;
    }


    /**
     * Sorts every type's list in place by descending dispatch priority. For priorities 3 and 10,
     * comparing (3, 10) returns 10 - 3 = 7, which places the 10 entry first. Collections.sort is
     * stable, so equal priorities keep their config order.
     */
    private void sortIrcTypeMap(Map<String, List<PluginClassInfo>> ircTypeMap) {
        Set<String> typeSet = ircTypeMap.keySet();
        for (String type : typeSet) {
            List<PluginClassInfo> classInfos = ircTypeMap.get(type);
            Collections.sort(classInfos, (pluginClassInfo, t1) -> {
                return t1.getDispatchPriority() - pluginClassInfo.getDispatchPriority();
            });
        }
    }

    @Override
    public void increasePriority(BaseLivePluginDriver pluginLoader, String key) {
        // Both priority calls are no-ops before initIrc has created mIrcDispatch.
        if (mIrcDispatch != null)
            mIrcDispatch.increasePriority(pluginLoader, key);
    }

    @Override
    public void restorePriority(String key) {
        if (mIrcDispatch != null)
            mIrcDispatch.resortDispatch(key);
    }

    @Override
    public void onInitModuleReqSuccess(InitModuleEntity initModuleEntity) {
        super.onInitModuleReqSuccess(initModuleEntity);
        initIrc();
    }

    private void initIrc() {
        // Reads the plan and enter configuration stored by earlier requests; if either is missing,
        // the activity is closed instead of connecting.
        PlanInfoProxy planInfoProxy = mDataStorage.getPlanInfo();
        IrcConfigProxy ircConfigProxy = mDataStorage.getEnterConfig();
        if (planInfoProxy == null || ircConfigProxy == null) {
            mLiveActivityProvider.finishActivity();
            return;
        }
        String stuIrcId = "";
        String roomType = "";
        String appId = "";
        String appSecret = "";
        List<String> rooms = null;
        if (ircConfigProxy != null) {
            stuIrcId = ircConfigProxy.getStuIrcId();
            roomType = "1" ;
            appId = ircConfigProxy.getAppId();
            appSecret = ircConfigProxy.getAppKey() ;
            rooms = ircConfigProxy.getIrcRooms();
        }
        String planId = "";
        if (planInfoProxy != null) {
            planId = planInfoProxy.getId();
        }
        // The room type is passed as the fixed string "1", and the class id from the enter config
        // is converted to text.
        IrcInitEntity ircInitEntity = new IrcInitEntity(stuIrcId, planId, roomType, appId, appSecret, rooms);
        ircInitEntity.setClassId(ircConfigProxy != null ? String.valueOf(ircConfigProxy.getClassId()) : "1");
        if (mDataStorage.getUserInfo() != null) {
            if (mDataStorage.getUserInfo().getPsim() != null) {
                // PSIM credentials are set only when both the user info and its psim entry exist;
                // otherwise they stay unset on the entity.
                ircInitEntity.setPsimId(mDataStorage.getUserInfo().getPsim().getPsId() );
                ircInitEntity.setPsimKey(mDataStorage.getUserInfo().getPsim().getPsPwd() );
            }
        }
        ircInitEntity.setAlluser(false);
        // Each call creates a fresh dispatcher and controller, replacing any earlier references,
        // and initController starts the connection.
        mIrcDispatch = new IrcDispatch(this);
        mIrcController = new IrcController(getWeakRefContext().get(), this, ircInitEntity);
        mIrcController.initController();
    }

    public void reInitIrc() {
        if (mIrcController != null) {
            // Tears down the current connection first, then rebuilds everything from the stored
            // configuration.
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        initIrc();
    }

    @Override
    public Map<String, List<PluginClassInfo>> getIrcTypeMap() {
        return mIrcTypeMap;
    }

    @Override
    public Map<String, List<PluginClassInfo>> getUnityTypeMap() {
        return mUnityTypeMap;
    }

    /**
     * Set by the delayed stop check and cleared in onLifecycleStart. While it is true, both
     * dispatchIrcMessage overloads drop messages and only write a debug log.
     */
    private boolean isBackgroud;

    @Override
    public void dispatchIrcMessage(String msgType, String msgBody, String from) {
        if (mIrcDispatch != null) {
            // Messages that arrive in the background are discarded, not queued; the room-data
            // request on restart is what brings state back.
            if (!isBackgroud) {
                mIrcDispatch.dispatchIrcMessage(msgType, msgBody, from);
            } else {
                mDLLogger.log2Debug("ircdispatch", UnifyLogUtil.buildMap("msg", "background=true"));
            }
        }
    }

    @Override
    public void dispatchIrcMessage(Map<String, String> ircAll) {
        if (mIrcDispatch != null) {
            if (!isBackgroud) {
                mIrcDispatch.dispatchIrcMessageMap(ircAll);
            } else {
                mDLLogger.log2Debug("ircdispatch", UnifyLogUtil.buildMap("msg", "background=true"));
            }
        }
    }

    @Override
    public void requestAllRoomData() {
        // Requests full data for every configured IRC room in list order. It returns silently if
        // IRC was never started or if the config or its room list is null.
        IrcConfigProxy ircConfigProxy = mDataStorage.getEnterConfig();
        if (ircConfigProxy == null || mIrcController == null) {
            return;
        }
        List<String> rooms = ircConfigProxy.getIrcRooms();
        if (rooms == null) {
            return;
        }
        for (String room : rooms) {
            if (mIrcController != null) {
                mIrcController.requestAllRoomData(room);
            }
        }

    }

    @Override
    public void setIrcConnectedStatus(boolean connected) {
        if (mIrcDispatch != null) {
            mIrcDispatch.setIrcConnected(connected);
        }
    }

    @Override
    public IircControllerProvider getIrcControllerProvider() {
        return mIrcController;
    }

    @Override
    public synchronized RtcBridge getRtcBridge() {
        // The method is synchronized on this and the block on rtcLock, so concurrent first calls
        // create one bridge. The context comes from a weak reference, whose get() returns null
        // once it has been collected.
        synchronized (rtcLock) {
            if (mRtcBridge == null) {
                mRtcBridge = new RtcBridge(getWeakRefContext().get(), this);
            }
        }
        return mRtcBridge;
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Resume and pause reach the bridge only if something has already called getRtcBridge;
        // these hooks never create it.
        if (mRtcBridge != null) {
            mRtcBridge.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mRtcBridge != null) {
            mRtcBridge.onPause();
        }
    }

    @Override
    protected void onLifecycleStop(LifecycleOwner owner) {
        super.onLifecycleStop(owner);
        // Background suppression is opt-in through the "disableBackgroundIrc" setting, which must
        // equal "true" exactly.
        String disableBackgroundIrc = PzcenterBll.getInstance().getConfigure("disableBackgroundIrc");
        if ("true".equals(disableBackgroundIrc)) {
            // The runnable is created once and reused, so onLifecycleStart and onLifecycleDestroy
            // remove the same instance that was posted.
            if(stopIrcRunnable == null){
                stopIrcRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // After the 5 * 1000 = 5000 ms delay, the flag is set only if the app is
                        // still not in front, so a brief stop followed by a return leaves dispatch
                        // running.
                        if (!ActivityManager.getInstance().isFront()) {
                            isBackgroud = true;
                        }
                    }
                };
            }

            LiveMainHandler.postDelayed(stopIrcRunnable, 5 * 1000);
        }
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);
        // Cancels a pending background check, so a quick stop and start never sets the flag.
        if(stopIrcRunnable!=null)
            LiveMainHandler.removeCallbacks(stopIrcRunnable);
        if (isBackgroud) {
            // The flag is cleared before requesting, so data from the fresh room request is
            // dispatched rather than dropped.
            isBackgroud = false;
            requestAllRoomData();
        }
    }
    private Runnable stopIrcRunnable;

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        XesLog.dt(TAG,"onLifecycleDestroy");
        // The pending check is removed so it cannot run after teardown.
        if(stopIrcRunnable!=null)
            LiveMainHandler.removeCallbacks(stopIrcRunnable);
        onDestroy();
    }

    private void onDestroy() {
        if (mIrcController != null) {
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        if (mIrcDispatch != null) {
            mIrcDispatch.destroy();
        }
        if (mIrcTypeMap != null) {
            mIrcTypeMap.clear();
            mIrcTypeMap = null;
        }
        // RTC teardown runs on its own thread and may still be in progress when super.destroy()
        // returns; the IRC and map cleanup above runs synchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mRtcBridge != null) {
                    mRtcBridge.destroy();
                }
            }
        }).start();
        super.destroy();

    }

    @Override
    public void updateLoadingProcess(LiveLoadingView.LiveLoadingBean bean) {
        if (mLiveActivityProvider != null) {
            mLiveActivityProvider.updateLoadingProcess(bean);
        }

    }
    @Override
    public void onUnityAction(String action, BridgeRequestParams unityBean) {
        if (mUnityDispatch != null) {
            mUnityDispatch.dispatchUnitEvent(action, unityBean);
        }
    }

    @Override
    public void sendMessageToUnity(int targetId, String action, String data) {
        // This goes straight to the Unity bridge singleton and does not depend on this
        // controller's dispatcher state.
        UnityApiBridge.getInstance().nativeCallUnity(targetId, action, data);
    }



}
