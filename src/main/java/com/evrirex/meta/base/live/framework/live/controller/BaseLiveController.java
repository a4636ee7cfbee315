/*
 * Runs one live room: it takes server responses, moves the room through named stages, loads
 * plugins at each stage, places their views, and fans activity events out to them. The constructor
 * builds the plugin, storage, logging, stage and UI helpers around the activity provider and
 * registers this controller with that provider's lifecycle and the Unity bridge.
 * onEnterReqSuccess, onInitModuleReqStart and onInitModuleReqSuccess each store what they received
 * and then hand a stage name to LiveProcessManager. When that stage completes, its callback loads
 * the matching plugins and notifies the provider. doNextProcess re-enters the same stage loops by
 * name. Plugins share the config maps, the active-plugin map and the action registry through this
 * class. destroy clears and nulls most of these, and the null checks elsewhere let later calls
 * return early.
 */
package com.evrirex.meta.base.live.framework.live.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.bugly.crashreport.CrashReport;
import com.elbevio.meta.modules.metaliveframework.R;
import com.elbevio.meta.modules.metaunity.util.IUnityLogger;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.irc.chat.IrcChatManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.meta.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.meta.base.live.framework.callback.PluginClickListener;
import com.evrirex.meta.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.meta.base.live.framework.enums.LiveUIConstrain;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.http.LiveHttpManager;
import com.evrirex.meta.base.live.framework.http.bean.ModuleConfig;
import com.evrirex.meta.base.live.framework.http.bean.RtcConfig;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.meta.base.live.framework.interfaces.IBaseLiveControllerProvider;
import com.evrirex.meta.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.interfaces.LiveProcessType;
import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.meta.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.meta.base.live.framework.liveloading.LiveLoadingManager;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.LivePluginManager;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.meta.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.framework.utils.PluginConfFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件控制器接口，实现类单一的绑定一个业务功能，绑定插件加载与回收条件
 */
public abstract class BaseLiveController implements LifecycleObserver, IBaseLiveControllerProvider, UnityApiBridge.IUnityBusinessEventListener{

    private static final String TAG = "BaseLiveController";

    /**
     * Drives the named stages ("enter_success", "initmodule_start", "initModule_success"). It is
     * reached only through the stage loops and the process-callback methods below.
     */
    private LiveProcessManager mLiveProcessManager;

    protected LivePluginManager mLivePluginManager;

    /**
     * 视图管理
     */
    protected LiveUIManager mUIManager;

    /**
     * 直播页面提供者
     */
    protected ILiveActivityProvider mLiveActivityProvider;

    /**
     * 插件构造配置数据
     */
    private List<PluginConfData> mPluginConfData;
    /**
     * Plugin config keyed by the plugin driver's class name, built from mPluginConfData. addView
     * reads it to turn a business code into a view level.
     */
    protected Map<String, PluginConfData> mPluginConfMap;

    /**
     * 业务初始化接口模块数据
     */
    protected Map<String, String> mInitModuleMap;

    /**
     * 生命周期回调
     */
    protected List<LiveActivityCallback> mActivityCallbacks;

    /**
     * 请求回调
     */
    protected List<FrameworkRequestCallback> mFrameworkRequestCallbacks;

    /**
     * 数据存储
     */
    protected DataStorage mDataStorage;

    /**
     * 网络请求
     */
    protected LiveHttpManager mHttpManager;

    /**
     * 业务日志
     */
    protected DLLogger mDLLogger;

    /**
     * 被激活的插件
     */
    protected Map<String, BaseLivePluginDriver> mActivePluginMap = new ConcurrentHashMap<>();

    /**
     * 插件操作数据集合
     */
    private Map<String, IPluginAction> mPluginActions = new ConcurrentHashMap<>();

    /**
     * 插件点击回调监听
     */
    private List<PluginClickListener> pluginClickListeners;

    /**
     * Forwards Unity load-chain records to LiveRoomLog together with this controller's DLLogger.
     */
    protected IUnityLogger unityLogger;

    /**
     * The provider must be non-null, because it is used right away to register this controller as
     * a lifecycle observer. LivePluginManager and LiveProcessManager receive this before any
     * subclass constructor has run.
     */
    public BaseLiveController(ILiveActivityProvider activityProvider) {
        this.mLiveActivityProvider = activityProvider;
        mLiveActivityProvider.addObserver(this);
        mLivePluginManager = new LivePluginManager(this);
        mDataStorage = new DataStorage();
        mDLLogger = new DLLogger();
        mLiveProcessManager = new LiveProcessManager(this);
        mUIManager = new LiveUIManager(activityProvider);

        // unity 回调
        UnityApiBridge.getInstance().setUnityBusinessListener(this);
        // unity 日志回调
        unityLogger = new IUnityLogger() {
            @Override
            public void recordUnityLoadChain(String chainName,  Map<String, String> errLog) {
                LiveRoomLog.recordUnityLoadChain(mDLLogger,chainName,errLog);
            }
        };
        // Both the business listener and the net logger are set on the shared UnityApiBridge
        // instance.
        UnityApiBridge.getInstance().setUnityNetLogger(unityLogger);
    }

    /**
     * 取出来自服务端数据，构造数据集合
     *
     * @param pluginData
     */
    protected void buildPluginDataMap(List<PluginConfData> pluginData) {
        // Null or empty input leaves mPluginConfMap as it was, which may still be null. addView
        // then finds no config and places nothing.
        if (pluginData == null || pluginData.size() <= 0) {
            return;
        }
        // The map is filled locally and assigned only at the end, so the field never holds a
        // half-built map. LinkedHashMap keeps the list order. If two entries share a class name,
        // the later one wins.
        Map<String, PluginConfData> mLocalMap = new LinkedHashMap<>();
        for (PluginConfData data : pluginData) {
            mLocalMap.put(data.getClassName(), data);
        }
        this.mPluginConfMap = mLocalMap;
    }

    /**
     * 取出来自服务端数据，构造数据集合
     */
    private void buildInitModuleMap(List<ModuleConfig> initModuleConfigs) {
        // A null list leaves the old map in place. Any non-null list, even an empty one, replaces
        // the map with a fresh one. A module with id 12 is stored under the key "12", and its
        // value is the properties' toString, which getModule returns as is.
        if (initModuleConfigs != null) {
            mInitModuleMap = new ConcurrentHashMap<>();
            for (ModuleConfig moduleConfig : initModuleConfigs) {
                String moduleKey = String.valueOf(moduleConfig.getModuleId());
                String moduleValue = moduleConfig.getProperties().toString();
                mInitModuleMap.put(moduleKey, moduleValue);
            }
        }
    }

    /**
     * @param enterInfo 服务端基础数据
     */
    public void onEnterReqSuccess(EnterEntity enterInfo, boolean isFromLocalCache) {
        // With a response, the plugin config, layout, storage and crash-report id are set up.
        // Without one, only layout 0 is inflated. The stage still advances in both cases.
        if (enterInfo != null) {
            // Subclass hook. The provider's pattern selects which plugin config list the subclass
            // returns.
            mPluginConfData = initPluginConfig(mLiveActivityProvider.getContext(), mLiveActivityProvider.getPattern());
            buildPluginDataMap(mPluginConfData);
            // Inflates the main layout before the data is stored. After inflate, a ViewStub
            // normally leaves the view hierarchy, so a repeated call usually finds no stub and
            // does nothing.
            loadSubView(0);
            mDataStorage.setEnterResp(enterInfo, isFromLocalCache);
            mDataStorage.setDLLogger(mDLLogger);
            mDataStorage.setGroupClassShareData(createGroupClassShareData(enterInfo));
            mDataStorage.setCourseInfo(enterInfo.getCourseInfo());
            // mDataStorage.init runs only when the context is an Activity. With any other context,
            // or one already reclaimed, it is skipped.
            if (getWeakRefContext().get() instanceof Activity) {
                mDataStorage.init((Activity)getWeakRefContext().get());
            }
            // The logger gets the storage only after the storage is fully filled from the
            // response.
            mDLLogger.setDataStorage(mDataStorage);
            // 在内存中设置live_id
            CrashReport.putUserData(ContextManager.getApplication(), "live_id", "" +enterInfo.getPlanInfo().getId());
        } else {
            loadSubView(0);
        }
        // Runs on both branches, so the enter stage advances even when enterInfo is null.
        enterReqSuccessLoop();
    }

    /**
     * Maps the RTC tokens into share data: the main-room token becomes TEACHER and the self token
     * becomes COMMON.
     */
    private GroupClassShareData createGroupClassShareData(EnterEntity enterInfo) {
        GroupClassShareData data = new GroupClassShareData();
        // Without an RTC config, the returned share data holds no tokens.
        if (enterInfo.getRtcConfig() != null) {
            RtcConfig rtcConfig = enterInfo.getRtcConfig();
            data.putToken(TokenEnum.TEACHER, rtcConfig.getMainRoomToken());
            // RtcToken
            data.putToken(TokenEnum.COMMON, enterInfo.getRtcConfig().getSelfRtcToken());
        }
        return data;
    }

    /**
     * 进房成功后处理业务
     */
    private void enterReqSuccessLoop() {
        // The callback acts only when the completed stage name equals "enter_success". Plugins are
        // loaded first, and only then is the provider told the enter process is complete.
        mLiveProcessManager.onNextProcess("enter_success", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String liveProcessType) {
                if (liveProcessType.equals("enter_success")) {
                    loadPluginWitchEnterReqSuccess();
                    mLiveActivityProvider.onEnterProcessComplete();
                }
            }
        });
    }

    /**
     * 初始化模块服务端基础数据
     */
    public void onInitModuleReqStart() {
        // No data arrives at this stage; the method only starts the "initmodule_start" stage.
        initModuleReqStartLoop();
    }

    private void initModuleReqStartLoop() {
        mLiveProcessManager.onNextProcess("initmodule_start", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String liveProcessType) {
                if (liveProcessType.equals("initmodule_start")) {
                    mLiveActivityProvider.onInitModuleStartProcessComplete();
                }
            }
        });
    }

    /**
     * initModule接口加载成功后的数据
     */
    public void onInitModuleReqSuccess(InitModuleEntity moduleEntity) {
        // A null entity keeps the previous module map, but the request callbacks and the next
        // stage still run.
        if (moduleEntity != null) {
            //保存模块配置
            buildInitModuleMap(moduleEntity.getPlugins());
        }
        //给业务层分发
        if (mFrameworkRequestCallbacks != null) {
            // Callbacks run in the order they were added, before the stage starts. Business code
            // can therefore already read getModule before this stage's plugins load.
            for (FrameworkRequestCallback initModuleRequest : mFrameworkRequestCallbacks) {
                initModuleRequest.onInitModuleRequestSuccess();
            }
        }

        initModuleReqSuccessLoop();
    }

    /**
     * initModule接口加载成功后的处理数据
     */
    private void initModuleReqSuccessLoop() {
        // The stage strings are case-sensitive and must match those in doNextProcess exactly
        // ("initModule_success" here, "initmodule_start" for the start stage).
        mLiveProcessManager.onNextProcess("initModule_success", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String liveProcessType) {
                if (liveProcessType.equals("initModule_success")) {
                    loadPluginWitchInitModuleReqSuccess();
                    mLiveActivityProvider.onInitModuleSuccessProcessComplete();
                }
            }
        });
    }

    /**
     * Enter-stage plugins load only when DataStorage holds plan info. onEnterReqSuccess stores
     * that from the enter response.
     */
    protected void loadPluginWitchEnterReqSuccess() {
        //加载插件
        if (mDataStorage.getPlanInfo() != null) {
            mLivePluginManager.loadEnterReqSuccessPlugin();
        }
    }


    /**
     * Runs unconditionally once the init-module stage completes, even if the module map was never
     * built.
     */
    protected void loadPluginWitchInitModuleReqSuccess() {
        //加载插件
        mLivePluginManager.loadInitModuleReqSuccessPlugin();
    }

    /**
     * 加载业务主View
     */
    protected void loadSubView(int subId) {
        //加载子布局
        ViewStub viewStub = mLiveActivityProvider.findViewById4Activity(R.id.live_root_viewstub);
        // With no stub found, nothing is inflated and no error is raised.
        if (viewStub != null) {
            // PluginConfFactory maps subId to a layout resource; onEnterReqSuccess always passes
            // 0.
            viewStub.setLayoutResource(PluginConfFactory.getSubLayoutId(subId));
            viewStub.inflate();
        }
    }

    /**
     * 添加view到布局中(进房间,初始化房间完成等)
     * ps: 根据xml配置自动加入到指定的layer
     *
     * @param businessView weakRefBusView
     * @param businessCode 业务码，根据回调返回，在xml里面根据key找到指定value
     * @param mLiveViewRegion LiveViewRegion
     */
    @Override
    public void addView(BaseLivePluginDriver pluginDriver, BaseLivePluginView businessView, String businessCode, LiveViewRegion mLiveViewRegion) {
        //当前view的key
        String classNameKey = pluginDriver.getClass().getName();
        // The view is stored on the driver before any level lookup. If no config or key matches,
        // the driver still holds the view, but it never reaches the layout.
        pluginDriver.storeBusinessView(businessView);
        //读取配置文件，拿出改插件配置数据，如果其他数据暂未使用直接定位到view层
        if (mPluginConfMap != null && mPluginConfMap.get(classNameKey) != null) {
            //根据指定key获取当前业务层的viewLevel
            List<PluginConfData.ViewLevelBean> viewLevelBeans = mPluginConfMap.get(classNameKey).getViewLevel();
            // Only the first viewLevel whose key equals businessCode is used. TextUtils.equals
            // treats two nulls as equal.
            if (viewLevelBeans != null) {
                //便利当前插件底下所有的viewLevels，并通过key核对来确定当前view所在层
                for (PluginConfData.ViewLevelBean viewLevelBean : viewLevelBeans) {
                    String currentKey = viewLevelBean.getKey();
                    if (TextUtils.equals(businessCode, currentKey)) {
                        // The level string is parsed with a default of 0. For example, "3" places
                        // the view at level 3, and "abc" or null places it at level 0.
                        addViewByLevel(pluginDriver, businessView, XesConvertUtils.tryParseInt(viewLevelBean.getValue(), 0), mLiveViewRegion);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 直接用数字指定层级
     *
     * @param businessView  BaseLivePluginView
     * @param level         层级
     * @param mLiveViewRegion LiveViewRegion
     */
    @Override
    public void addViewByLevel(BaseLivePluginDriver pluginDriver, BaseLivePluginView businessView, int level, LiveViewRegion mLiveViewRegion) {
        //view缓存到插件中，用来区分那个view属于哪个插件
        pluginDriver.storeBusinessView(businessView);
        // A size of 0 in ConstraintLayout means "match constraints", so the final size comes from
        // the constraints that setPluginViewLayoutParams derives from the region.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        //动态配置UI位置
        mUIManager.setPluginViewLayoutParams(layoutParams, mLiveViewRegion);
        //注册view到布局中
        mLiveActivityProvider.addView(businessView, level, layoutParams, mLiveViewRegion);
        //插件和view关联缓存
        mUIManager.cachePluginView(pluginDriver, businessView);
    }

    /**
     * 直接用数字指定层级
     *
     * @param businessView  BaseLivePluginView(view抽象类)
     * @param level         层级
     */
    @Override
    public void addViewByProcess(BaseLivePluginView businessView, int level, LiveViewRegion region) {
        // Same placement as addViewByLevel, but the view is not stored on any driver or cached
        // against a plugin. Remove such views through removeView.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        //动态配置UI位置
        mUIManager.setPluginViewLayoutParams(layoutParams, region);
        //注册view到布局中
        mLiveActivityProvider.addView(businessView, level, layoutParams, region);
    }

    /**
     * 移除view
     *
     * @param busView      需要移除的view
     */
    @Override
    public void removeView(BaseLivePluginView busView) {
        mUIManager.removeView(busView);
    }

    /**
     * 改变业务View的位置
     *
     * @param businessView business view instance
     * @param mLiveViewRegion updated pattern
     */
    @Override
    public void changeViewRegion(BaseLivePluginView businessView, LiveViewRegion mLiveViewRegion) {
        // Reuses the view's current params, which must be ConstraintLayout params. If the view has
        // no params yet, the region change is skipped.
        ConstraintLayout.LayoutParams layoutParamsRestore = (ConstraintLayout.LayoutParams) businessView.getInflateView().getLayoutParams();
        if (layoutParamsRestore != null) {
            mUIManager.setPluginViewLayoutParams(layoutParamsRestore, mLiveViewRegion);
            businessView.setLayoutParams(layoutParamsRestore);
        }
    }

    /**
     * 增加生命周期观察者
     * @param observer
     */
    @Override
    public void addObserver(LifecycleObserver observer) {
        // Observers are registered on the provider's lifecycle, not on this controller.
        mLiveActivityProvider.addObserver(observer);
    }

    /**
     * 移除生命周期观察者
     * @param observer
     */
    @Override
    public void removeObserver(LifecycleObserver observer) {
        mLiveActivityProvider.removeObserver(observer);
    }

    /**
     * 获取Lifecycle
     * @return
     */
    @Override
    public Lifecycle getLifecycleOwner() {
        return mLiveActivityProvider.getLifecycleOwner();
    }

    /**
     * 获取数据仓库
     *
     * @return 跟随整个直播室销毁
     */
    @Override
    public DataStorage getDataStorage() {
        return mDataStorage;
    }

    /**
     * 获取context
     *
     * @return activity context
     */
    @Override
    public WeakReference<Context> getWeakRefContext() {
        // Each call wraps the provider's current context in a new WeakReference. Callers must
        // handle get() returning null.
        return new WeakReference<>(mLiveActivityProvider.getContext());
    }

    /**
     * 销毁插件
     *
     * @param livePluginDriver 插件抽象类
     */
    @Override
    public void destroyPlugin(BaseLivePluginDriver livePluginDriver) {
        // 1.移除view
        mUIManager.removeViewsByPluginDestroy(livePluginDriver);
        // 2.销毁插件
        mLivePluginManager.destroyPlugin(livePluginDriver);
    }

    /**
     * 加载插件
     *
     * @param pluginClass 插件ClassName
     */
    @Override
    public BaseLivePluginDriver loadPlugin(String pluginClass) {
        // Loading and activation are done by LivePluginManager; this controller only forwards the
        // class name.
        return mLivePluginManager.loadPlugin(pluginClass);
    }

    /**
     * 获取已激活的插件
     *
     * @return 已经加载的插件列表
     */
    @Override
    public Map<String, BaseLivePluginDriver> getActivePluginMap() {
        // Returns the live map, not a copy. After destroy it returns null.
        return mActivePluginMap;
    }

    @Override
    public Map<String, String> getInitModuleMap() {
        return mInitModuleMap;
    }

    @Override
    public Map<String, PluginConfData> getPluginConfDataMap() {
        return mPluginConfMap;
    }

    /**
     * 关闭指定页面
     */
    @Override
    public void backLiveRoom() {
        // The IRC chat is torn down with the current context before the provider finishes the
        // activity.
        IrcChatManager.getInstance().destroy(getWeakRefContext().get(), null);
        mLiveActivityProvider.finishActivity();
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate(LifecycleOwner lifecycleOwner) {
        // Only logs here. Subclasses may override this and the empty hooks below to react to each
        // lifecycle event.
        XesLog.dt(TAG, "onLifecycleCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onLifecycleStart(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onLifecyclePause(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onLifecycleStop(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner lifecycleOwner) {

    }

    /**
     * Every active plugin receives the new configuration. After destroy the map is null and
     * nothing is dispatched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //重置适配
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onLowMemory() {
        // Same fan-out to all active plugins, skipped after destroy.
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onLowMemory();
            }
        }
    }

    public void onTrimMemory(int level) {
        // Passes the trim level through unchanged to each active plugin.
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onTrimMemory(level);
            }
        }
    }

    /***
     * Activity权限申请回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every active plugin sees every permission result; each plugin must filter by requestCode
        // itself.
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Activity结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routed through the plugin manager instead of the active map, so any selection of plugins
        // happens there.
        mLivePluginManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * 添加按键拦截
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Callbacks are kept sorted by descending priority. The first one that returns true
        // consumes the key, and the rest are not called.
        if (mActivityCallbacks != null) {
            for (LiveActivityCallback activityCallback : mActivityCallbacks) {
                if (activityCallback.onActivityDispatchKeyEvent(keyEvent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加触摸拦截
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlike key events, every callback sees the touch. For example, if the second of three
        // returns true, the third still runs and the result is true.
        boolean intercept = false;
        if (mActivityCallbacks != null) {
            for (LiveActivityCallback activityCallback : mActivityCallbacks) {
                if (activityCallback.onActivityDispatchTouchEvent(ev)) {
                    intercept = true;
                }
            }
        }
        return intercept;
    }

    /**
     * 业务层增加 activity 触摸事件
     */
    @Override
    public void addActivityCallback(LiveActivityCallback activityCallback) {
        // The list is created lazily and re-sorted on every add. Priorities 1, 5, 3 end up ordered
        // 5, 3, 1. Collections.sort is stable, so equal priorities keep their insertion order.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new ArrayList<>();
        }
        mActivityCallbacks.add(activityCallback);
        Collections.sort(mActivityCallbacks, new Comparator<LiveActivityCallback>() {
            @Override
            public int compare(LiveActivityCallback o1, LiveActivityCallback o2) {
                return o2.getPriority() - o1.getPriority();
            }
        });
    }

    /**
     * 业务层移除 activity 触摸事件
     */
    @Override
    public void removeActivityCallback(LiveActivityCallback liveActivityCallback) {
        if (mActivityCallbacks != null && liveActivityCallback != null
                && mActivityCallbacks.contains(liveActivityCallback)) {
            // Removes only the first occurrence, so a callback added twice stays once.
            mActivityCallbacks.remove(liveActivityCallback);
        }
    }

    /**
     * 设置是否展示activity的loading页面
     *
     * @param isShow true or false
     */
    @Override
    public void showActivityLoading(boolean isShow) {
        // Delegates loading display to the provider.
        if (mLiveActivityProvider != null) {
            mLiveActivityProvider.showActivityLoading(isShow);
        }
    }

    /**
     * 添加请求回调
     */
    @Override
    public void addFrameworkRequestCallBack(FrameworkRequestCallback frameworkRequestCallback) {
        // No duplicate check is made, so a callback added twice is notified twice.
        if (mFrameworkRequestCallbacks == null) {
            mFrameworkRequestCallbacks = new ArrayList<>();
        }
        mFrameworkRequestCallbacks.add(frameworkRequestCallback);
    }

    /**
     * 提供网络请求能力
     *
     * @return 网络请求能力
     */
    @Override
    public LiveHttpManager getHttpManager() {
        // Created on first use with whatever the weak context holds at that moment, then reused
        // for the life of the controller.
        if (mHttpManager == null) {
            mHttpManager = new LiveHttpManager(getWeakRefContext().get());
        }
        return mHttpManager;
    }

    /**
     * 获取日志上报能力
     *
     * @return 上报能力
     */
    @Override
    public DLLogger getDLLogger() {
        return mDLLogger;
    }

    /**
     * 清空流程回调
     */
    public void clearLiveProcessCallBack() {
        // Drops every registered process callback held by the stage manager.
        mLiveProcessManager.clear();
    }

    /**
     * 添加直播流程回调
     */
    public void addLiveProcessCallback(ILiveProcessCallBack liveProcessCallBack) {
        // Added callbacks are held by LiveProcessManager, which decides when the named stages
        // complete.
        mLiveProcessManager.addLiveProcess(liveProcessCallBack);
    }

    /**
     * 注册插件内操作
     *
     * @param basePluginAction action
     */
    @Override
    public void registerPluginAction(IPluginAction basePluginAction) {
        // Actions are keyed by name, so registering a second action with the same name replaces
        // the first.
        if (mPluginActions != null && basePluginAction != null) {
            mPluginActions.put(basePluginAction.getActionName(), basePluginAction);
        }
    }

    /**
     * 跨模块调用
     *
     * @param data pluginActionData
     * @return return data
     */
    @Override
    public PluginActionData doPluginAction(PluginActionData data) {
        // Returns null after destroy or for an unknown action name. data itself must be non-null,
        // because its name is read.
        if (mPluginActions == null) {
            return null;
        }
        String actionName = data.getActionName();
        IPluginAction basePluginAction = mPluginActions.get(actionName);
        if (basePluginAction != null) {
            return basePluginAction.onAction(data);
        }
        return null;
    }

    /**
     * 移除插件操作
     *
     * @param actionName action名称
     */
    @Override
    public void unRegisterPluginAction(String actionName) {
        if (mPluginActions != null) {
            // Removing a name that was never registered changes nothing.
            mPluginActions.remove(actionName);
        }
    }

    /**
     * 让下一个process继续执行
     *
     * @param liveProcessType process的状态
     */
    @Override
    public void doNextProcess(@LiveProcessType String liveProcessType) {
        // Unknown stage names fall through and are ignored. A null name throws
        // NullPointerException, because switch on a String dereferences it.
        switch (liveProcessType) {
            case "enter_success":
                enterReqSuccessLoop();
                break;
            case "initmodule_start":
                initModuleReqStartLoop();
                break;
            case "initModule_success":
                initModuleReqSuccessLoop();
                break;
        }
    }

    /**
     * 添加播放器普通交互回调监听
     *
     * @param pluginClickListener 插件普通响应点击监听
     */
    @Override
    public void addPluginOnClickListener(PluginClickListener pluginClickListener) {
        // Kept in descending priority order, with the same lazy creation and re-sorting as the
        // activity callbacks.
        if (pluginClickListeners == null) {
            pluginClickListeners = new ArrayList<>();
        }
        pluginClickListeners.add(pluginClickListener);
        Collections.sort(pluginClickListeners, (pluginClickListener1, pluginClickListener2) -> pluginClickListener2.getPriority() - pluginClickListener1.getPriority());
    }

    /**
     * 移除播放器普通交互回调监听
     *
     * @param pluginClickListener 插件普通响应点击监听
     */
    @Override
    public void removePluginOnClickListener(PluginClickListener pluginClickListener) {
        if (pluginClickListeners != null && pluginClickListener != null
                && pluginClickListeners.contains(pluginClickListener)) {
            // Only the first matching entry is removed.
            pluginClickListeners.remove(pluginClickListener);
        }
    }

    @Override
    public boolean dispatchPluginClickListener(View mView) {
        // The click is offered by descending priority; the first listener returning true stops the
        // dispatch and reports it handled.
        if (pluginClickListeners != null) {
            for (PluginClickListener mPluginListener : pluginClickListeners) {
                if (mPluginListener.onClick(mView)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 业务层获取接口参数
     *
     * @param moduleId 接口id
     * @return 接口参数
     */
    @Override
    public String getModule(String moduleId) {
        String result;
        // Returns null when no module map exists, when it is empty, or when the id is absent. Ids
        // must use the string form built in buildInitModuleMap, e.g. "12".
        if (mInitModuleMap == null || mInitModuleMap.isEmpty()) {
            result = null;
        } else {
            result = mInitModuleMap.get(moduleId);
        }
        return result;
    }

    /**
     * 获取位置点的位置数据
     *
     * @param liveRegionType liveRegionType
     * @return 位置点的rect
     */
    @Override
    public Rect getAnchorPointViewRect(@LiveRegionType String liveRegionType) {
        // The rect is computed entirely by LiveUIManager for the given region type.
        return mUIManager.getAnchorPointViewRect(liveRegionType);
    }

    @Override
    public int[] getViewInRegion(View currentView) {
        // The array's contents come from LiveUIManager.
        return mUIManager.getViewInRegion(currentView);
    }

    /**
     * Clears and nulls the config, module, callback, plugin and action collections. DataStorage is
     * cleaned but kept, and the UI, plugin and stage managers are left untouched. The
     * click-listener list is not cleared here.
     */
    protected void destroy() {
        LiveLoadingManager.newInstance().destroy();
        if (mPluginConfMap != null) {
            mPluginConfMap.clear();
            mPluginConfMap = null;
        }
        if (mInitModuleMap != null) {
            mInitModuleMap.clear();
            mInitModuleMap = null;
        }
        if (mActivityCallbacks != null) {
            mActivityCallbacks.clear();
            mActivityCallbacks = null;
        }
        if (mFrameworkRequestCallbacks != null) {
            mFrameworkRequestCallbacks.clear();
            mFrameworkRequestCallbacks = null;
        }
        if (mPluginConfData != null) {
            mPluginConfData.clear();
            mPluginConfData = null;
        }
        if (mDataStorage != null) {
            mDataStorage.clean();
        }
        if (mActivePluginMap != null) {
            mActivePluginMap.clear();
            mActivePluginMap = null;
        }
        if (mPluginActions != null) {
            mPluginActions.clear();
            mPluginActions = null;
        }

        // PluginEventBus is cleared through a static call, so its observers are dropped as well.
        PluginEventBus.cleanObserver();
    }

    /**
     * Returns the plugin configs for the given context and pattern. A null or empty list leaves
     * mPluginConfMap unchanged.
     */
    protected abstract List<PluginConfData> initPluginConfig(Context mContext, int pattern);

    /**
     * Empty default; subclasses may override it.
     */
    @Override
    public void addTestButton(View view) {

    }

    /**
     * Empty default; subclasses may override it to apply a new UI constraint.
     */
    @Override
    public void changeUiConstrain(@LiveUIConstrain String newConstrain) {

    }

    /**
     * Empty default; subclasses may override it for chat UI constraints.
     */
    @Override
    public void changeChatUIConstrain(@ChatUIConstrain String chatUIConstrain) {

    }
}
