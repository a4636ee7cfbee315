package com.evrirex.meta.base.live.rtc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elbevio.meta.modules.metahome.HomeTestUser;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.next.TestHosts;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper for the RTC layer and its plugins: a logged-in student's room config for a plan (the stand-in
 * backend's answer, as the live room keeps it in its DataStorage), a live room provider that hands out that storage,
 * a logger, a resumed lifecycle and one RtcBridge and keeps the views it is asked to show, a plugin's Bundle as the plugin loader
 * writes it, and a teacher: a second engine joined to a channel as a broadcaster with camera and microphone on.
 */
public final class RtcTestRoom {
    public static final String PLAN_ID = "702";

    private RtcTestRoom() {
    }

    /** the DataStorage of plan 702 for user 13800000001 */
    public static DataStorage enter() throws Exception {
        HomeTestUser.login();
        Request request = new Request.Builder()
                .url(TestHosts.backend().baseUrl() + "/next-api/v2/room/user/config")
                .header("tal_token", UserBll.getInstance().getTalToken())
                .post(new FormBody.Builder().add("planId", PLAN_ID).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String data = new JSONObject(response.body().string()).getJSONObject("data").toString();
            DataStorage storage = new DataStorage();
            storage.setEnterResp(GsonUtils.fromJson(data, EnterEntity.class), false);
            // the live controller adds the group's share data at enter
            storage.setGroupClassShareData(new GroupClassShareData());
            return storage;
        }
    }

    /** a live room provider with the storage, the context and one RtcBridge (as LiveController keeps it) */
    public static ILiveRoomProvider provider(final Context context, final DataStorage storage) {
        return provider(context, storage, new ArrayList<View>());
    }

    /** the same, keeping the plugin views it is asked to show in shown */
    public static ILiveRoomProvider provider(final Context context, final DataStorage storage, final List<View> shown) {
        final RtcBridge[] bridge = new RtcBridge[1];
        final DLLogger logger = new DLLogger();
        final LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // the registry holds its owner weakly: the handler below keeps it
        final LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        return (ILiveRoomProvider) Proxy.newProxyInstance(RtcTestRoom.class.getClassLoader(),
                new Class[]{ILiveRoomProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDataStorage":
                            return storage;
                        case "getWeakRefContext":
                            return new WeakReference<>(context);
                        case "getDLLogger":
                            return logger;
                        case "getLifecycleOwner":
                            return owner.getLifecycle();
                        case "addObserver":
                            owner.getLifecycle().addObserver((LifecycleObserver) args[0]);
                            return null;
                        case "addView":
                            shown.add((View) args[1]);
                            return null;
                        case "removeView":
                            shown.remove(args[0]);
                            return null;
                        case "getRtcBridge":
                            if (bridge[0] == null) {
                                bridge[0] = new RtcBridge(context, (ILiveRoomProvider) proxy);
                            }
                            return bridge[0];
                        default:
                            return null;
                    }
                });
    }

    /** the Bundle a plugin driver is built with: its config (class name, view level "value" for key) */
    public static Bundle pluginBundle(String className, String viewKey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pluginConfData", GsonUtils.fromJson("{\"className\":\"" + className
                + "\",\"viewLevel\":[{\"key\":\"" + viewKey + "\",\"value\":\"10\"}]}", PluginConfData.class));
        return bundle;
    }

    /** a teacher engine joined to the channel as uid, publishing camera and microphone */
    public static RTCEngine teacher(Context context, String channel, String uid) {
        return teacher(context, channel, uid, new RTCEngine.RtcEngineEventObserver());
    }

    /** the same, its events going to observer */
    public static RTCEngine teacher(Context context, String channel, String uid, RTCEngine.RtcEngineEventObserver observer) {
        RTCEngine teacher = new RTCEngine(context, observer);
        teacher.initWithToken("rtc:" + channel + ":" + uid);
        teacher.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
        teacher.enableLocalVideo(true);
        teacher.enableLocalAudio(true);
        teacher.joinRoom();
        return teacher;
    }

    /** 100 ms of a loud 16 kHz tone, 16-bit little-endian */
    public static byte[] speech() {
        byte[] pcm = new byte[3200];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (Math.sin(i / 4.0) * 12000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}
