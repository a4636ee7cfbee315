/*
 * Routes incoming IRC messages, each with a string key and a JSON body, to the plugin drivers
 * registered for that key. A message first passes a freshness check against the latest sendTime
 * seen for its key. The key's handler list, plus any handlers under "all", is then resolved from
 * the controller provider and walked on LiveMainHandler, loading inactive plugins on demand.
 * Callers can queue a one-shot move-to-front or a re-sort of a key's handlers, which is applied
 * just before that key's next dispatch. Accepted messages are written to two log channels, and
 * destroy drops the provider so later dispatches return early.
 */
package com.evrirex.meta.base.live.framework.irc;

import android.text.TextUtils;

import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.meta.base.live.framework.irc.entity.ShortIrcMessageEntity;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description IRC消息分发管理类, 处理所有插件的消息
 */
public class IrcDispatch {
    private static final String TAG = "IrcDispatch";
    private ILiveControllerProvider mLiveControllerProvider;
    /**
     * Latest sendTime accepted per key; a remote message is dispatched only if its sendTime is
     * strictly greater than the stored one. Cleared before each batch replay and set to null by
     * destroy.
     */
    protected Map<String, Long> mLastMessageTimeMap = new ConcurrentHashMap<>();
    private boolean isFirstJoinRoom = false;
    private long lastModeTime;
    /**
     * Reported as "1" or "0" in every log record built here; written by setIrcConnected and never
     * consulted when deciding whether to dispatch.
     */
    boolean ircConnected;

    /**
     * The provider supplies the key-to-handler map, the active plugins, the plugin configs and the
     * loggers; it stays in use until destroy clears it.
     */
    public IrcDispatch(ILiveControllerProvider controllerProvider) {
        this.mLiveControllerProvider = controllerProvider;
    }

    /**
     * 动态注册动态后台配置的ircKey
     * @param irckey
     */
    private void dynamicRegistration(String irckey){
        // This is the provider's own map instance, so entries added here persist for later lookups
        // by findIrcTypeClassNameList and onInterruptSort.
        Map<String, List<PluginClassInfo>> ircTypeMap = mLiveControllerProvider.getIrcTypeMap();
        if(ircTypeMap == null){
            return;
        }

        //已注册、本地业务或不带"_"的消息，不需要动态注册
        if(ircTypeMap.containsKey(irckey) || irckey.startsWith("local") || !irckey.contains("_")){
            return;
        }

        // Takes the prefix up to the first underscore: "quiz_3_a" looks up "quiz", and if that key
        // is registered, "quiz_3_a" is mapped to the same list object, so later reorders of either
        // key apply to both.
        String realIrcKey = irckey.substring(0, irckey.indexOf("_"));
        List<PluginClassInfo> list = ircTypeMap.get(realIrcKey);
        if(list != null){
            ircTypeMap.put(irckey, list);
        }
    }

    /** 服务器irc 回来的消息，继续调用此方法 */
    private void dispatchIrcMessage(String irckey, String message, boolean isRemote,String from) {
        // After destroy the provider is null, so messages are logged and dropped here.
        if(mLiveControllerProvider == null){
            XesLog.dt(TAG, "destroy: irckey:" + irckey + " : " + message);
            return;
        }
        XesLog.dt(TAG, "进入消息分发: irckey:" + irckey + " : " + message);
        dynamicRegistration(irckey);
        boolean needDispatch;
        // Both callers shown pass isRemote true, so the non-remote branch below is taken only for
        // key "528", whose messages are never rejected as stale.
        if (isRemote && compareSendTime(irckey, message)) {
            needDispatch = processLastMessageTime(irckey, message,true,from);
        } else {
            needDispatch = processLastMessageTime(irckey, message,false,from);
        }
        if (needDispatch) {
            //找到这个irckey对应的插件类型
            XesLog.dt(TAG, "这条消息需要进行分发: irckey:" + irckey+" from : "+from);
            // The handler list is resolved now, on the calling thread, while the plugin calls
            // happen later in the posted runnable.
            findPluginObjectAndDispatch(irckey, message, findIrcTypeClassNameList(irckey));
        }else {
            XesLog.dt(TAG, "当前这条消息不需要进行分发:" + irckey + " : " + message+" from : "+from);
        }
    }

    /**
     * Returns true when the message should be dispatched. If 1000 is stored for a key, a remote
     * message with sendTime 1000 returns false, one with 1001 returns true and stores 1001, and a
     * non-remote one with 900 returns true and leaves 1000 stored. Invalid JSON, or a null map
     * after destroy, yields false.
     */
    private boolean processLastMessageTime(String irckey, String message, boolean isRemote,String from) {
        String sendTime;
        try {
            sendTime = new JSONObject(message).optString("sendTime");

            // Messages without sendTime are dispatched but never recorded, so they neither advance
            // the stored time nor get checked against it.
            if(TextUtils.isEmpty(sendTime)){
                //为了兼容辅导端没有sendTime 暂时进行分发
                XesLog.dt(TAG, "当前消息没有sendTime 为了兼容辅导端没有sendTime 暂时进行分发 irckey:"+irckey);
                return true;
            }else {
                long sendTimeLong = Long.parseLong(sendTime);
                // A sendTime of -1 also bypasses the stored time and is not recorded.
                if (sendTimeLong == -1) {
                    XesLog.dt(TAG, "当前这条消息是本地消息，直接分发 irckey:"+irckey);
                    //本地通知,直接分发
                    return true;
                } else {
                    if (mLastMessageTimeMap != null) {
                        Long lastMessageTime = mLastMessageTimeMap.get(irckey);
                        if (isRemote) {
                            if (lastMessageTime == null || lastMessageTime < sendTimeLong) {
                                //这里说明是第一次收到消息或者消息时间大
                                mLastMessageTimeMap.put(irckey, sendTimeLong);
                                // Only accepted messages that carry a real sendTime reach the
                                // backup log.
                                updateLog(irckey,sendTimeLong,message,from);
                                return true;
                            } else if (lastMessageTime >= sendTimeLong) {
                                //这里说明消息发送时间不大于上次消息的发送时间，不是最新的消息
                                return false;
                            }
                        }else {
                            // Keeps the stored time from going backwards: an older non-remote
                            // message is still dispatched but cannot lower the value that remote
                            // messages are compared against.
                            if(lastMessageTime == null || lastMessageTime < sendTimeLong){
                                mLastMessageTimeMap.put(irckey, sendTimeLong);
                            }
                            //local 本地
                            updateLog(irckey,sendTimeLong,message,from);
                            return true;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            XesLog.et(TAG, "irc消息分发消息转json对象失败 ：" + e.getMessage());
        }

        return false;

    }

    /**
     * 进行消息分发
     */
    public void dispatchIrcMessage(String irckey, String message,String from) {
        // Every single-message dispatch through this entry point is treated as remote, so it goes
        // through the stale-time check unless compareSendTime exempts the key.
        dispatchIrcMessage(irckey, message, true, from);

        // The debug log is written whether or not the message was dispatched.
        updateLogToDebug(from,irckey,message);
    }

    /**
     * 批量分发消息，按sendTime排序后依次分发
     * @param ircMessages
     */
    public void dispatchIrcMessageMap(Map<String, String> ircMessages) {
        if (ircMessages == null || ircMessages.isEmpty()) {
            return;
        }
        // Clearing first means replayed messages are judged only against the batch; otherwise any
        // message whose sendTime is not above the last one seen for its key would be dropped.
        resetLastSendTime();
        // Map keys are unique, so each key is dispatched at most once here; the sort only fixes
        // the order across keys, using ShortIrcMessageEntity's natural ordering.
        List<ShortIrcMessageEntity> list = shortMessageBySendTime(ircMessages);
        StringBuilder sb = new StringBuilder();
        if(list != null){
            for(ShortIrcMessageEntity entity : list){
                dispatchIrcMessage(entity.getIrcKey(),entity.getMessage(),true,"irc");
                sb.append(entity.getIrcKey());
                sb.append(",");
            }

            // Logs the dispatched keys joined with a trailing comma, e.g. "a,b,", together with
            // the whole input map.
            updateLogToDebug("irc",sb.toString(),ircMessages.toString());
        }

    }

    /**
     * 补发消息时，按sendTime时间从小到大排序这样发送的数据就是有序的
     * @param originalIPMessage
     * @return
     */
    private List<ShortIrcMessageEntity> shortMessageBySendTime(Map<String, String> originalIPMessage){
        if(originalIPMessage == null || originalIPMessage.size() <= 0){
            return null;
        }
        List<ShortIrcMessageEntity> list = new ArrayList<>();
        for (String irckey : originalIPMessage.keySet()){
            String message = originalIPMessage.get(irckey);
            try {
                JSONObject object = new JSONObject(message);
                // A missing sendTime sorts as -1; the dispatch step reads the field again and
                // dispatches a message without sendTime immediately.
                String sendTime = object.optString("sendTime","-1");
                list.add(new ShortIrcMessageEntity(irckey, Long.parseLong(sendTime), message));
            } catch (JSONException e) {
                // An entry whose body is not valid JSON is left out of the batch and never
                // dispatched.
                XesLog.e(e.getMessage());
            }
        }

        Collections.sort(list);

        return list;
    }

    private void resetLastSendTime() {
        if (mLastMessageTimeMap != null) {
            mLastMessageTimeMap.clear();
        }
    }

    private void findPluginObjectAndDispatch(final String irctype, final String message, final List<PluginClassInfo> ircTypeClassNameList) {
        // A null list means there is no handler for the key or for "all", so the message is
        // dropped.
        if (ircTypeClassNameList != null) {
            // Both maps are captured now and read later inside the posted runnable.
            final Map<String, BaseLivePluginDriver> activePluginMap = mLiveControllerProvider.getActivePluginMap();
            final Map<String, PluginConfData> pluginConfDataMap = mLiveControllerProvider.getPluginConfDataMap();
            if (activePluginMap == null) {
                return;
            }
            // Runs on the main thread. The reorder and the loop share one runnable, so the loop
            // sees the new order unless it iterates a merged copy that includes "all" handlers.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //所有消息的切入点
                    onInterruptSort(irctype);
                    for (int i = 0; i < ircTypeClassNameList.size(); i++) {
                        PluginClassInfo classNameInfo = ircTypeClassNameList.get(i);
                        String className = classNameInfo.getClassName();
                        BaseLivePluginDriver livePluginDriver = activePluginMap.get(className);
                        // A driver that is not active is loaded only if its config exists and the
                        // key is not in that config's noActiveKey list; with no config, or after
                        // destroy, the handler is skipped.
                        if (livePluginDriver == null) {
                            //这个插件没有激活，消息在不激活列表中则跳过，否则动态加载插件，然后分发消息
                            PluginConfData data = pluginConfDataMap.get(className);
                            if (data != null && mLiveControllerProvider != null) {
                                List<String> noActiveKey = data.getNoActiveKey();
                                if (noActiveKey != null && noActiveKey.contains(irctype)) {
                                    continue;
                                }
                                //加载插件
                                livePluginDriver = mLiveControllerProvider.loadPlugin(className);
                            }
                        }
                        // A null result from loadPlugin skips this handler without stopping the
                        // loop.
                        if (livePluginDriver != null) {
                            realDispatchIrcMessage(irctype, message, livePluginDriver);
                        }
                    }
                }
            });
        }
    }

    /**
     * 在每个消息分发之前调用此方法，处理提高优先级和重新排序的请求
     *
     * @param irctype 消息key
     */
    private void onInterruptSort(String irctype){
        // Applies the requests queued by increasePriority and resortDispatch for this key, each at
        // most once, before the handlers run.
        if(mLiveControllerProvider == null){
            return;
        }
        List<PluginClassInfo> ircTypeClassNameList = mLiveControllerProvider.getIrcTypeMap().get(irctype);
        if(ircTypeClassNameList == null){
            return;
        }
        BaseLivePluginDriver livePluginDriver;
        if(increaseDispatchMap.containsKey(irctype)){
            // Locks the same list object that findIrcTypeClassNameList locks while copying, so a
            // copy never sees a half-moved list.
            synchronized (mLiveControllerProvider.getIrcTypeMap().get(irctype)){
                livePluginDriver = increaseDispatchMap.get(irctype);
                PluginClassInfo existPluginClassInfo = null;
                // If the driver's class appears more than once, the last match is the one moved.
                for (int i = 0; i < ircTypeClassNameList.size(); i++){
                    PluginClassInfo classNameInfo = ircTypeClassNameList.get(i);
                    if(TextUtils.equals(classNameInfo.getClassName(), livePluginDriver.getPluginConfData().getClassName())){
                        existPluginClassInfo = classNameInfo;
                    }
                }
                if(existPluginClassInfo != null){
                    // The moved entry is replaced by a new PluginClassInfo with priority 99, so a
                    // later resortDispatch keeps it in front unless another handler has priority
                    // above 99.
                    ircTypeClassNameList.add(0,new PluginClassInfo(livePluginDriver.getPluginConfData().getClassName(), 99));
                    ircTypeClassNameList.remove(existPluginClassInfo);
                }
                // The request is consumed even when the driver's class is not in the list, so
                // nothing carries over to later dispatches.
                increaseDispatchMap.remove(irctype);
            }
        }

        //重新排序，由于ircTypeClassNameList 和 mLiveControllerProvider 的get Map方法返回的是同一个对象，所以需要加锁
        if(resortLockMap.containsKey(irctype)){
            synchronized (mLiveControllerProvider.getIrcTypeMap().get(irctype)){
                // Sorts by dispatch priority, highest first; Collections.sort is stable, so
                // handlers with equal priority keep their current order.
                Collections.sort(ircTypeClassNameList, (o1, o2) -> o2.getDispatchPriority() - o1.getDispatchPriority());
                resortLockMap.remove(irctype);
            }
        }
    }

    /**
     * Holds one pending move-to-front per key; a second increasePriority for the same key before
     * dispatch replaces the first driver.
     */
    private final Map<String, BaseLivePluginDriver> increaseDispatchMap = new ConcurrentHashMap<>();
    /**
     * Only the presence of a key matters here; the Boolean value is never read.
     */
    private final Map<String, Boolean> resortLockMap = new ConcurrentHashMap<>();

    /**
     * 下次分发该消息时，把此插件提到最前面
     * @param livePluginDriver  插件对象
     * @param irckey      哪条irc消息为准,需要业务方自己确定
     */
    public void increasePriority(BaseLivePluginDriver livePluginDriver, String irckey){
        // Takes effect at the next dispatch of irckey, not immediately.
        increaseDispatchMap.put(irckey, livePluginDriver);
    }

    /**
     * 重新排序，那么下次消息分发时会按照新的权重排序
     * @param irckey
     */
    public void resortDispatch(String irckey){
        resortLockMap.put(irckey, false);
    }

    //真实的消息分发
    private void realDispatchIrcMessage(String irctype, String message, BaseLivePluginDriver livePluginDriver) {
        livePluginDriver.onMessage(irctype, message);
    }

    //获取类名和分发的优先级
    private List<PluginClassInfo> findIrcTypeClassNameList(String irctype) {
        // An empty key yields null, so nothing is dispatched for it.
        if (TextUtils.isEmpty(irctype) || mLiveControllerProvider == null) {
            return null;
        }
        Map<String, List<PluginClassInfo>> ircTypeMap = mLiveControllerProvider
                .getIrcTypeMap();
        if (ircTypeMap == null) {
            return null;
        }
        List<PluginClassInfo> list = ircTypeMap.get(irctype);
        List<PluginClassInfo> allClassNameList = ircTypeMap.get(ircAll);
        // In the merged copy, key-specific handlers come before the "all" handlers.
        if (allClassNameList != null && list != null) {
            List<PluginClassInfo> merged;
            synchronized (list) {
                merged = new ArrayList<>(list);
            }
            merged.addAll(allClassNameList);
            return merged;
        }
        if (list != null) {
            // Returned without copying, so the dispatch loop walks the provider's live list.
            return list;
        } else if (allClassNameList != null) {
            return allClassNameList;
        }
        return null;
    }

    /**
     * 是否执行普通irc通道中，时间戳判定排序
     */
    private boolean compareSendTime(String key, String content) {
        // Only key "528" skips the stale-time check; every other key is compared by sendTime.
        return !TextUtils.equals(key, "528");
    }

    private static final String ircAll = "all";

    /**
     * Builds the fields shared by backup log records; it reads the user and plan ids through the
     * provider, so the provider must still be set.
     */
    private Map<String,String> defaultlog(){
        Map<String, String> map = new HashMap<>();
        map.put("eventid", "irc_backup");
        map.put("userId", mLiveControllerProvider.getDataStorage().getUserInfo().getId());
        map.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        map.put("devicename", DeviceInfo.getDeviceName());
        map.put("platform", "android");
        map.put("clientIp", IpAddressUtil.USER_IP);
        map.put("ircConnected",ircConnected ? "1" : "0");
        return map;
    }



    private void updateLog(String irckey, long sendTimeLong, String message,String from){
        Map<String, String> map = defaultlog();
        // The message id joins key and sendTime: key "mode" with sendTime 1234 gives "mode_1234".
        map.put("msgId", irckey + "_" + sendTimeLong);
        // Uses the first configured IRC room as the room id.
        map.put("roomId", mLiveControllerProvider.getDataStorage().getEnterConfig().getIrcRooms().get(0));
        map.put("from",from);
        map.put("msg", message);
        mLiveControllerProvider.getDLLogger().log2SnoSys("irc_backup", map);
    }


    //收到irc消息这条打印到线上
    private void updateLogToDebug(String from,String keys,String msg){
        // Skipped when from is empty, or after destroy has cleared the provider.
        if(XesStringUtils.isEmpty(from) || mLiveControllerProvider == null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("roomId", mLiveControllerProvider.getDataStorage().getEnterConfig().getIrcRooms().get(0));
        map.put("from", from);
        map.put("msg", msg);
        map.put("keys", keys);
        map.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        map.put("ircConnected",ircConnected ? "1" : "0");

        Map<String,String> newMap = new HashMap<>();
        // The fields are sent as a single JSON string under "attachment", not as separate entries.
        newMap.put("attachment",new JSONObject(map).toString());
        mLiveControllerProvider.getDLLogger().log2Huatuo("IRCMessage",newMap);
    }

    public void setIrcConnected(boolean ircConnected) {
        // Affects only log records written afterwards.
        this.ircConnected = ircConnected;
    }

    /**
     * After destroy, both dispatch entry points return without dispatching or logging, and
     * runnables that were already posted skip plugin loading and reorder requests; queued priority
     * and resort requests are kept.
     */
    public void destroy() {
        if (mLastMessageTimeMap != null) {
            mLastMessageTimeMap.clear();
            mLastMessageTimeMap = null;
        }

        if(mLiveControllerProvider != null){
            mLiveControllerProvider = null;
        }

    }
}
