package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.evrirex.next.bridge.NextUnityBridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: a plain FrameLayout with a SurfaceView child (screenshots look for
 * it). On its first resume() it plays the engine's part of the start handshake, one step per main-loop turn, the way
 * the engine calls the app: the native bridge reports its IRC callback set (NextUnityBridge), then
 * UnityApiBridge.currentInstance.unityCallNative with sys.startCourse (asking for the course, answered after
 * init), sys.initFinish and sys.sceneDidLoad. UnitySendMessage keeps
 * what the app sends to the engine (sent()); engineCall() lets tests and runs call the app as the engine would.
 */
public class UnityPlayer extends FrameLayout {
    private static final String BRIDGE = "com.elbevio.meta.modules.metaunity.util.UnityApiBridge";
    private static final List<String[]> SENT = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private int index;

    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** what the app sent to the engine: {gameObject, method, message}, oldest first */
    public static synchronized List<String[]> sent() {
        return new ArrayList<>(SENT);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        SENT.add(new String[]{gameObject, method, message});
    }

    /** calls UnityApiBridge.currentInstance.unityCallNative({"Index", "API", "Data"}) as the engine does */
    public static void engineCall(int index, String api, String data) {
        try {
            Class<?> bridge = Class.forName(BRIDGE);
            Field current = bridge.getField("currentInstance");
            String json = new org.json.JSONObject().put("Index", index).put("API", api).put("Data", data).toString();
            bridge.getMethod("unityCallNative", String.class).invoke(current.get(null), json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void resume() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                NextUnityBridge.getInstance().engineSetCallbacks();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        engineCall(++index, "sys.startCourse", "{}");
                        engineCall(++index, "sys.initFinish", "{}");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                engineCall(++index, "sys.sceneDidLoad", "{}");
                            }
                        });
                    }
                });
            }
        });
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void unload() {
        handler.removeCallbacksAndMessages(null);
        NextUnityBridge.getInstance().engineUnloaded();
        if (events != null) {
            events.onUnityPlayerUnloaded();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
