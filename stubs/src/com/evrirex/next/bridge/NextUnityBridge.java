package com.evrirex.next.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native Unity bridge library (a .so in the product; no native code here). The engine's side is
 * played by com.unity3d.player.UnityPlayer: when the player loads it calls engineSetCallbacks(), which marks both
 * callbacks set and reports onReceiveIrcCallbackSetted(). Binary data sent to the engine is kept (binaryToUnity()).
 */
public class NextUnityBridge {
    private static final NextUnityBridge INSTANCE = new NextUnityBridge();
    private static UnityBridgeCallback callback;

    private final List<Object[]> binaryToUnity = new ArrayList<>();
    private boolean normalCallbackSetted;
    private boolean ircCallbackSetted;

    public static NextUnityBridge getInstance() {
        return INSTANCE;
    }

    public static void setUnityBridgeCallback(UnityBridgeCallback unityBridgeCallback) {
        callback = unityBridgeCallback;
    }

    public String getLibName() {
        return "nextunitybridge-stand-in";
    }

    public String getVersion() {
        return "1.0";
    }

    public synchronized boolean hasNormalCallbackSetted() {
        return normalCallbackSetted;
    }

    public synchronized boolean hasIrcCallbackSetted() {
        return ircCallbackSetted;
    }

    public synchronized void nativeCallUnityWithBinary(int index, String result, byte[] data) {
        binaryToUnity.add(new Object[]{index, result, data});
    }

    public synchronized void ircNativeCallUnityWithBinary(int type, String info, byte[] data) {
        binaryToUnity.add(new Object[]{type, info, data});
    }

    /** what went to the engine as binary: {int index or type, String info, byte[] data} */
    public synchronized List<Object[]> binaryToUnity() {
        return new ArrayList<>(binaryToUnity);
    }

    /** the engine has set its callbacks (called by the UnityPlayer stand-in when it loads) */
    public void engineSetCallbacks() {
        synchronized (this) {
            normalCallbackSetted = true;
            ircCallbackSetted = true;
        }
        if (callback != null) {
            callback.onReceiveIrcCallbackSetted();
        }
    }

    /** the engine unloaded */
    public synchronized void engineUnloaded() {
        normalCallbackSetted = false;
        ircCallbackSetted = false;
    }
}
