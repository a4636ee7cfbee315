/*
 * Acts as a single shared bridge between the Android host and the Unity player. Unity calls
 * unityCallNative with a JSON string holding Index, API and Data. "app." APIs and several "sys."
 * APIs go to the business listener, a few are handled here, and the rest are dispatched by class
 * and method name. Calls from native code to Unity go through nativeCallUnity, which wraps Index,
 * API and Result and sends them with UnitySendMessage. The Index/API pairs captured from
 * sys.startCourse, sys.endCourse and sys.cultureCall must arrive before the matching native calls
 * can send anything; push events are queued until sys.cultureCall arrives.
 */
package com.elbevio.meta.modules.metaunity.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.unity3d.player.UnityPlayer;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.bridges.UnityApiBridgeDispatcher;
import com.elbevio.meta.modules.metaunity.entity.InitUnityEntity;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.NextDebugParamsManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.next.bridge.NextUnityBridge;
import com.evrirex.next.bridge.UnityBridgeCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Unity调用接口
 */

public class UnityApiBridge {

    /**
     * Created eagerly when the class loads, so the private constructor runs once and installs the
     * NextUnityBridge callback a single time.
     */
    public static UnityApiBridge currentInstance = new UnityApiBridge();

    private static final String TAG = "UnityApiBridge";
    /**
     * Set through setUnityInitData; nativeCallStartCourse sends nothing while this is null.
     */
    private InitUnityEntity initEntity;
    /**
     * While null, recordUnityLoadChain drops every step.
     */
    private IUnityLogger unityNetLogger;
    /**
     * onEventStart fires when a push event is sent, onEventEnd on sys.unityResponse, and
     * onUnityLoaded on both sys.initFinish and sys.sceneLoaded.
     */
    public interface UnityEventListener {
        void onEventStart(String event);
        void onEventEnd(String event, int success, JSONObject response);
        void onUnityLoaded();
    }

    /**
     * Becomes true on sys.initFinish and is reset only by destroy; the atomic flag lets
     * isUnityReady be read from any thread.
     */
    private final AtomicBoolean mUnityReady = new AtomicBoolean(false);
    /**
     * Guarded by synchronizing on the list itself; registerUnityEventListener keeps out
     * duplicates.
     */
    private final List<UnityEventListener> mUnityEventListeners = new LinkedList<>();
    /**
     * Holds (event, pushData) pairs sent before sys.cultureCall arrived; they are flushed in
     * arrival order when it does.
     */
    private final Queue<Pair<String, String>> mPendingPushEvents = new LinkedList<>();
    private IUnitySysEventListener mUnitySysEventListener;
    private IUnityBusinessEventListener mUnityBusinessEventListener;

    /**
     * Receives binary room and peer messages from NextUnityBridge; while null those messages are
     * dropped.
     */
    private NextUnityBridgeCallback mNextUnityBridgeCallback = null;

    public NextUnityBridgeCallback getNextUnityBridgeCallback() {
        return mNextUnityBridgeCallback;
    }

    public void setNextUnityBridgeCallback(NextUnityBridgeCallback mNextUnityBridgeCallback) {
        this.mNextUnityBridgeCallback = mNextUnityBridgeCallback;
    }

    public IUnityBusinessEventListener getUnityBusinessEventListener() {
        return mUnityBusinessEventListener;
    }

    public interface IUnitySysEventListener {
        /**
         * Its return value is passed back to Unity unchanged by ircUnityCallNative.
         */
        int onSendMessageAction(String params, String msg);
    }

    public interface IUnityBusinessEventListener {
        void onUnityAction(String eventType, BridgeRequestParams params);
    }

    /**
     * Hold the Index and API that Unity sent with sys.startCourse, sys.endCourse and
     * sys.cultureCall. The matching native calls reuse them, and send nothing while they are null.
     */
    private Pair<Integer, String> mStartCourseMethod;
    private Pair<Integer, String> mEndCourseMethod;
    private Pair<Integer, String> mCultureCallMethod;

    /**
     * Makes getLocalRoot raise "testUnityEngineLoad" only on its first call.
     */
    private boolean isUnityEngineLoad;

    private UnityApiBridge() {
        String libInfo = NextUnityBridge.getInstance().getLibName() +" "+NextUnityBridge.getInstance().getVersion();
        logd("Irc so init." + libInfo);
        // When NextUnityBridge reports that its IRC callback is set, the sys listener is asked to
        // run "init" with an empty message. The load chain records either outcome, including the
        // case with no listener.
        NextUnityBridge.setUnityBridgeCallback(new UnityBridgeCallback() {
            @Override
            public void onReceiveIrcCallbackSetted() {
                if(getUnitySysEventListener() != null){
                    getUnitySysEventListener().onSendMessageAction("init", "");
                    Map<String,String > map = new HashMap<>();
                    map.put("info", "native call onReceiveIrcCallbackSetted, go to init IRC");
                    recordUnityLoadChain("ul_nativeIrcCallbackSetted", map);
                }
                else{
                    Map<String,String > map = new HashMap<>();
                    map.put("info", "Error. native call onReceiveIrcCallbackSetted, but listener is null");
                    recordUnityLoadChain("ul_nativeIrcCallbackSetted", map);
                }
            }

            @Override
            public void onReceiveRoomMessage(String params, byte[] data, int length) {
                if(getNextUnityBridgeCallback() != null){
                    getNextUnityBridgeCallback().onReceiveRoomMessage(params,data,length);
                }
            }

            @Override
            public void onReceivePeerMessage(String params, byte[] data, int length) {
                if(getNextUnityBridgeCallback() != null){
                    getNextUnityBridgeCallback().onReceivePeerMessage(params,data,length);
                }
            }
        });

    }

    /**
     * Always returns the instance created at class load; destroy resets its state but does not
     * replace it.
     */
    public static UnityApiBridge getInstance() {
        return currentInstance;
    }

    public IUnitySysEventListener getUnitySysEventListener() {
        return mUnitySysEventListener;
    }

    public void setmUnitySysEventListener(IUnitySysEventListener listener) {
        this.mUnitySysEventListener = listener;
    }
    public void setUnityBusinessListener(IUnityBusinessEventListener businessEventListener) {
        this.mUnityBusinessEventListener = businessEventListener;
    }

    public void registerUnityEventListener(UnityEventListener listener) {
        synchronized (mUnityEventListeners) {
            // The contains check keeps a listener from being notified twice per event.
            if (!mUnityEventListeners.contains(listener)) {
                mUnityEventListeners.add(listener);
            }
        }
    }

    public void unregisterUnityEventListener(UnityEventListener listener) {
        synchronized (mUnityEventListeners) {
            mUnityEventListeners.remove(listener);
        }
    }

    public void setUnityInitData(InitUnityEntity Data){
        this.initEntity = Data;
    }

    public InitUnityEntity getUnityInitData(){
        return this.initEntity;
    }

    /**
     * Clears the listeners, the pending pushes, the ready flag and the three captured pairs. Unity
     * must therefore send sys.initFinish, sys.startCourse and the other captures again before the
     * native calls work. initEntity, the sys and business listeners, the logger and the
     * getLocalRoot first-call flags are left as they were.
     */
    public void destroy() {
        synchronized (mUnityEventListeners) {
            mUnityEventListeners.clear();
        }
        mPendingPushEvents.clear();
        mUnityReady.set(false);
        mStartCourseMethod = null;
        mEndCourseMethod = null;
        mCultureCallMethod = null;
    }

    public boolean isUnityReady() {
        return mUnityReady.get();
    }

    private void logd(String msg) {
        // Logs only when AppConfig.isPulish is false.
        if(!AppConfig.isPulish){
            Log.d(TAG, msg);
        }
    }

    public void receiveLogMessage(String msg){
        logd("receiveLogMessage："+msg);
        if (mUnityBusinessEventListener != null){
            // Wrapped the same way as Unity's own sys.debugLogStatistics call, with index 0, and
            // delivered under the event type "debugLog".
            BridgeRequestParams brp = new BridgeRequestParams();
            brp.index = 0;
            brp.api = "sys.debugLogStatistics";
            brp.datas = msg;
            mUnityBusinessEventListener.onUnityAction("debugLog",brp);
        }
    }
    /// <summary>
    /// 提供Unity调用原生接口的统一方法
    /// </summary>
    /// <param name="param">调用接口时附加的参数</param>
    public void unityCallNative(String param) {
        JSONObject jsonObject;
        try {
            // Malformed JSON is dropped after the stack trace is printed, and Unity gets no reply.
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // 在json内部获取 Index, API 和 Data 三个字段
        int index = jsonObject.optInt("Index");
        // A missing Index becomes 0 and a missing API or Data becomes an empty string through the
        // opt* getters; an empty API returns below.
        String methodName = jsonObject.optString("API");
        String jsonStr = jsonObject.optString("Data");

        // sys.bizLogStatistics calls are not written to the debug log here.
        if(!AppConfig.isPulish && !"sys.bizLogStatistics".equals(methodName)){
            logd("unityCallNative: " + methodName + "  " + param);
        }

        // 空方法名直接忽略
        if (TextUtils.isEmpty(methodName)) {
            return;
        }

        // 以 app. 作为前缀  统一回调原生API
        if (methodName.startsWith("app.")) {
            // Each "app." API goes to the business listener with its full name as the event type.
            // With no listener set, the call is dropped and Unity gets no reply.
            if(mUnityBusinessEventListener != null){
                BridgeRequestParams brp = new BridgeRequestParams();
                brp.index = index;
                brp.api = methodName;
                brp.datas = jsonStr;
                mUnityBusinessEventListener.onUnityAction(methodName,brp);
            }
        } else {
            // 以 sys. 作为前缀  分别处理系统API的回调
            switch (methodName) {
                case "sys.initFinish": //初始化完成
                    // compareAndSet leaves the flag true if sys.initFinish arrives more than once.
                    // Unity then gets a "{}" reply carrying its own Index and API. The start of
                    // the course is posted to the main handler 10 ms later, so it runs after this
                    // call returns. It sends nothing unless the sys.startCourse pair and
                    // initEntity are both set by then, and nothing at all when the debug flag
                    // isAllowProfileUnUnity is on.
                    mUnityReady.compareAndSet(false, true);
                    nativeCallUnity(index, methodName, "{}");//向Unity发送消息
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!NextDebugParamsManager.getInstance().isAllowProfileUnUnity()){
                                nativeCallStartCourse();
                            }
                        }
                    },10);
                    notifyUnityLoaded();
                    Map<String,String > map = new HashMap<>();
                    map.put("info", "call sys.initFinish");
                    recordUnityLoadChain("ul_startCourse", map);
                    break;
                case "sys.startCourse": //开始上课
                    // Only records the request; the course is actually started later by
                    // nativeCallStartCourse.
                    mStartCourseMethod = new Pair<>(index, methodName);
                    break;
                case "sys.endCourse": //结束上课
                    mEndCourseMethod = new Pair<>(index, methodName);
                    break;
                case "sys.cultureCall": //中台Call
                    // The pair is stored first, so each queued event sent through
                    // nativeCallUnityPushEvent now goes straight to Unity instead of being queued
                    // again. The queue is then emptied.
                    mCultureCallMethod = new Pair<>(index, methodName);
                    if(mPendingPushEvents.size() > 0){
                        for (Pair<String, String> pair : mPendingPushEvents) {
                            nativeCallUnityPushEvent(pair.first, pair.second);
                        }
                        mPendingPushEvents.clear();
                    }
                    break;
                case "sys.unityResponse": //Unity返回数据的统一接口
                    try {
                        // The action field becomes the success code passed to onEventEnd (0 when
                        // missing), and listeners get the whole Data object. Malformed Data
                        // notifies no one.
                        JSONObject dataJson = new JSONObject(jsonStr);
                        notifyUnityEventEnd(dataJson.optString("event"), dataJson.optInt("action"),
                                dataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "sys.sceneLoaded"://Unity场景加载完毕
                    notifyUnityLoaded();
                    break;
                case "sys.loadPackage":// 加载MetaUnity包体更新
                case "sys.upgradePackage":// 强制MetaUnity包体升级
                    // Package load and upgrade requests are only acknowledged with "{}".
                    nativeCallUnity(index, methodName, "{}");
                    break;
                case "sys.sceneDidLoad"://Unity场景加载完毕
                    if(mUnityBusinessEventListener != null){
                        BridgeRequestParams brp = new BridgeRequestParams();
                        brp.index = index;
                        brp.api = methodName;
                        brp.datas = jsonStr;
                        mUnityBusinessEventListener.onUnityAction("sceneDidLoad",brp);
                    }
                    Map<String,String > sceneDidLoadInfo = new HashMap<>();
                    // The load-chain entry records whether a business listener was present to
                    // receive the scene.
                    sceneDidLoadInfo.put("info", "call sys.sceneDidLoad, listener is setted:"+(mUnityBusinessEventListener != null));
                    recordUnityLoadChain("ul_startCourse", sceneDidLoadInfo);
                    break;

                case "sys.bizLogStatistics": //后台数据
                    if(mUnityBusinessEventListener != null){
                        BridgeRequestParams brp = new BridgeRequestParams();
                        brp.index = index;
                        brp.api = methodName;
                        brp.datas = jsonStr;
                        mUnityBusinessEventListener.onUnityAction("bizLog",brp);
                    }
                    break;
                case "sys.debugLogStatistics": //调试数据
                    if(mUnityBusinessEventListener != null){
                        BridgeRequestParams brp = new BridgeRequestParams();
                        brp.index = index;
                        brp.api = methodName;
                        brp.datas = jsonStr;
                        mUnityBusinessEventListener.onUnityAction("debugLog",brp);
                    }
                    break;
                case "sys.businessMsg": //业务消息
                    try {
                        // Data is expected to look like {type, data}, and type becomes the event
                        // type. For "chat_pos_init" the full Data text is forwarded; for any other
                        // type only the inner data field is forwarded, as a string. For example,
                        // {"type":"x","data":"abc"} gives onUnityAction("x") with datas "abc".
                        JSONObject dataJson = new JSONObject(jsonStr);
                        String businessType = dataJson.optString("type");
                        String businessDataStr = dataJson.optString("data");

                        if(!TextUtils.equals(businessType,"chat_pos_init")){
                            jsonStr = businessDataStr;
                        }

                        if(mUnityBusinessEventListener != null){
                            BridgeRequestParams brp = new BridgeRequestParams();
                            brp.index = index;
                            brp.api = methodName;
                            brp.datas = jsonStr;
                            mUnityBusinessEventListener.onUnityAction(businessType,brp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "sys.appAbility":
                    try {
                        // Only the "vibrate" type with a data object is acted on, and its mode and
                        // value strings go to VibratorUtil; any other type is ignored.
                        JSONObject jsonDataObj = new JSONObject(jsonStr);
                        String type = jsonDataObj.optString("type");
                        JSONObject dataObj = jsonDataObj.optJSONObject("data");
                        if("vibrate".equals(type) && dataObj!= null){
                            String mode = dataObj.optString("mode");
                            String value = dataObj.optString("value");
                            VibratorUtil.vibrator(ContextManager.getApplication(),mode, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case "sys.saveImageToAlbum"://保存图片到相册
                    try {
                        JSONObject dataJson = new JSONObject(jsonStr);
                        String path = dataJson.optString("path");
                        logd("sys.saveImageToAlbum   path = "+path);
                        if(mUnityBusinessEventListener != null){
                            BridgeRequestParams brp = new BridgeRequestParams();
                            brp.index = index;
                            brp.api = methodName;
                            // Only the path from Data is forwarded, not the whole Data text.
                            brp.datas = path;
                            mUnityBusinessEventListener.onUnityAction("saveImageToAlbum",brp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // The name is split at its last dot. "a.b.c" gives class "a.b" and method "c",
                    // and an unhandled "sys.foo" gives class "sys" and method "foo". A name with
                    // no dot, or with its only dot first, is dropped.
                    int n = methodName.lastIndexOf(".");
                    if(n>0){
                        String bridgeClassName = methodName.substring(0,n);
                        String bridgeMethod = methodName.substring(n+1);
                        UnityApiBridgeDispatcher.processCallUnity(methodName,bridgeClassName,bridgeMethod,jsonStr,index);
                    }
                    break;
            }
        }
    }

    public int ircUnityCallNative(String param) {
        try {
            // Returns the sys listener's result for Type and Data, or -1 when the JSON is
            // malformed or no sys listener is set.
            JSONObject jsonObject = new JSONObject(param);
            String type = jsonObject.optString("Type");
            jsonObject.optString("API");
            String data = jsonObject.optString("Data");
            if (this.mUnitySysEventListener != null) {
                return this.mUnitySysEventListener.onSendMessageAction(type, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public void sendBusinessMsgToUnity(final String msgType, final HashMap msgData){
        // The map is turned into a {type, data} JSON string and sent as sys.businessMsg with index
        // -1.
        HashMap<String, Object> businessMap = new HashMap<>();
        businessMap.put("type", msgType);
        businessMap.put("data", msgData);
        nativeCallUnity(-1,"sys.businessMsg", GsonUtils.toJson(businessMap));
    }

    public void nativeCallUnity(int index, String methodName, String resultStr) {
        // Result carries resultStr as a string value, not as a nested object, and a null resultStr
        // becomes "{}". For example, (3, "sys.initFinish", "{}") sends
        // {"Index":3,"API":"sys.initFinish","Result":"{}"}.
        JSONObject json = buildJson(index, methodName, resultStr);
        String str = json.toString();
        logd("nativeCallUnity: " + str);
        UnityPlayer.UnitySendMessage("Tal.APIManager", "NativeCallUnity", str);
    }

    public void nativeCallUnity(int index, String methodName, String resultStr, byte[] data) {
        // The binary data reaches Unity only once NextUnityBridge has a normal callback set;
        // otherwise this call does nothing.
        if (NextUnityBridge.getInstance().hasNormalCallbackSetted()) {
            NextUnityBridge.getInstance().nativeCallUnityWithBinary(index,resultStr, data);
        }
    }

    public void ircNativeCallUnity(String resultStr) {
        // Always uses index -1 and API "sys.ircAction", and sends to a separate IRC game object
        // rather than the one nativeCallUnity uses.
        JSONObject json = buildJsonForIRC(-1, "sys.ircAction", resultStr);
        UnityPlayer.UnitySendMessage("Tal.IrcAPIManager", "IrcNativeCallUnity", json.toString());
    }

    public void sendRoomBinaryMessage(String roomId, byte[] data) {
        // Room, peer and typed binary sends each go through IrcApiBridge only after
        // NextUnityBridge has its IRC callback set; before that the data is discarded.
        if (NextUnityBridge.getInstance().hasIrcCallbackSetted()) {
            IrcApiBridge.getInstance().sendMessage2Unity(16, roomId ,data);
        }
    }

    public void sendPeerBinaryMessage(String peerId, byte[] data) {
        if (NextUnityBridge.getInstance().hasIrcCallbackSetted()) {
            IrcApiBridge.getInstance().sendMessage2Unity(17, peerId ,data);
        }
    }


    public void ircNativeCallUnityWithBinary(int type, String info, byte[] data) {
        if (NextUnityBridge.getInstance().hasIrcCallbackSetted()) {
            IrcApiBridge.getInstance().sendMessage2Unity(type, info ,data);
        }
    }

    public void nativeCallStartCourse() {
        // Token carries the entity's JSON as a string and Info carries the same JSON as an object,
        // while the transient fields are added as separate keys. If any put throws, the keys after
        // it are missing but the call is still sent.
        if (mStartCourseMethod != null && initEntity != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("courseType", 1);
                jsonObject.put("Uuid", initEntity.nickName);
                jsonObject.put("Token", GsonUtils.toJson(initEntity));
                jsonObject.put("Info", new JSONObject(GsonUtils.toJson(initEntity)));
                jsonObject.put("ModName", initEntity.modName);
                jsonObject.put("courseId", initEntity.courseId);
                jsonObject.put("rtcRoomId", initEntity.rtcRoomId);
                jsonObject.put("sync_type", initEntity.sync_type);
                jsonObject.put("configMap", initEntity.configMap.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nativeCallUnity(mStartCourseMethod.first, mStartCourseMethod.second,
                    jsonObject.toString());  //原生调Unity开始上课
            Map<String,String > map = new HashMap<>();
            map.put("info", "UnityCallNative 课程加载");
            recordUnityLoadChain("ul_startCourse", map);
        }
    }


    /**
     * 生成字符串的MD5哈希值
     *
     * @param input 要进行哈希的字符串
     * @return 生成的MD5哈希值
     */
    public static String generateHash(String input) {
        // The text is hashed from its bytes in the platform default charset. A null input, or a
        // failure of the digest, returns null.
        if (input == null) {
            return null;
        }

        try {
            // 获取MD5算法的MessageDigest实例
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 计算哈希值
            digest.update(input.getBytes());
            byte[] hashBytes = digest.digest();

            // 将字节数组转换为十六进制字符串
            BigInteger bigInt = new BigInteger(1, hashBytes);
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives only 31
            // hex digits.
            StringBuilder hashStringBuilder = new StringBuilder(bigInt.toString(16));

            // 补齐前导零
            while (hashStringBuilder.length() < 32) {
                // Left-padding brings the result back to exactly 32 characters, so that 31-digit
                // case gets a leading "0".
                hashStringBuilder.insert(0, "0");
            }

            return hashStringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void nativeCallUnityEndCourse() {
        // Nothing is sent until Unity has sent sys.endCourse.
        if (mEndCourseMethod != null) {
            nativeCallUnity(mEndCourseMethod.first, mEndCourseMethod.second,
                    "{}");//原生调Unity结束上课
        }
    }

    public void nativeCallUnityPushEvent(String event, String pushData) {
        // With the sys.cultureCall pair set, pushData goes to Unity under that Index/API and
        // listeners get onEventStart(event). Otherwise the event is queued, and its onEventStart
        // fires later when sys.cultureCall flushes the queue.
        if (mCultureCallMethod != null) {
            nativeCallUnity(mCultureCallMethod.first, mCultureCallMethod.second,
                    pushData);//原生调Unity推送数据
            notifyUnityEventStart(event);
        } else {
            mPendingPushEvents.offer(new Pair<>(event, pushData));
        }
    }

    public String getLocalRoot() {
        // The flag is set before the listener check, so "testUnityEngineLoad" is raised at most
        // once, and never if no listener is set on the first call.
        if(!isUnityEngineLoad){
            isUnityEngineLoad = true;
            if(mUnityBusinessEventListener != null){
                mUnityBusinessEventListener.onUnityAction("testUnityEngineLoad", null);
            }
        }
        // The load chain records only the first call; every call returns the Unity folder inside
        // the app's storage.
        if(isFirstCallGetLocalRoot){
            Map<String,String > map = new HashMap<>();
            map.put("info", "call getLocalRoot");
            recordUnityLoadChain("ul_callGetModulePath", map);
            isFirstCallGetLocalRoot = false;
        }
        return AppFileSystemManager.getAppInnerUnityPath().getAbsolutePath();
    }

    private JSONObject buildJsonForIRC(int index, String methodName, String resultStr) {
        // Builds the same {Index, API, Result} shape as buildJson, with a null resultStr also
        // becoming "{}".
        JSONObject json = new JSONObject();
        String result = (resultStr == null) ? "{}" :resultStr;
        try {
            json.put("Index", index);
            json.put("API", methodName);
            json.put("Result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildJson(int index, String methodName, String resultStr) {
        JSONObject json = new JSONObject();
        String result = (resultStr == null) ? "{}" :resultStr;
        try {
            json.put("Index", index);
            json.put("API", methodName);
            json.put("Result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void notifyUnityEventStart(String event) {
        // Listeners run while the lock is held. A callback that registers or unregisters a
        // listener on the same thread changes the LinkedList mid-iteration, which throws
        // ConcurrentModificationException.
        synchronized (mUnityEventListeners) {
            for (UnityEventListener listener : mUnityEventListeners) {
                listener.onEventStart(event);
            }
        }
    }

    private void notifyUnityEventEnd(String event, int success, JSONObject datas) {
        synchronized (mUnityEventListeners) {
            for (UnityEventListener listener : mUnityEventListeners) {
                listener.onEventEnd(event, success, datas);
            }
        }
    }

    private void notifyUnityLoaded() {
        synchronized (mUnityEventListeners) {
            for (UnityEventListener listener : mUnityEventListeners) {
                listener.onUnityLoaded();
            }
        }
    }

    /**
     * Cleared by the first getLocalRoot call; destroy does not reset it.
     */
    private boolean isFirstCallGetLocalRoot = true;

    public void setUnityNetLogger(IUnityLogger unityNetLogger) {
        this.unityNetLogger = unityNetLogger;
    }

    public void recordUnityLoadChain(String message, Map<String, String> info) {
        // Steps are dropped when no logger has been set through setUnityNetLogger.
        if (unityNetLogger != null) {
            unityNetLogger.recordUnityLoadChain(message, info);
        }
    }

    public void setTag(NextUnityBridgeCallback tag) {
    }
}
