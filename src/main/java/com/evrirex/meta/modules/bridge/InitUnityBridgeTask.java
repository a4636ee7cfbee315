/*
 * Registers with the UnityApiBridgeManager singleton the bridge objects that Unity calls into,
 * keyed by channel name. Each registration is guarded by containsBridge, so a repeat call, which
 * LiveLoadingProcess makes on every onCallBack, adds nothing for a guarded key that is already
 * present. Some bridge objects serve two keys; their branch creates one instance and adds it under
 * both keys.
 */
package com.evrirex.meta.modules.bridge;

import com.elbevio.meta.modules.metaunity.bridges.UnityApiBridgeManager;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;
import com.evrirex.meta.modules.bridge.api.LottiesBridge;
import com.evrirex.meta.modules.bridge.api.PermissionsBridge;
import com.evrirex.meta.modules.bridge.api.PlayerUnityBridge;
import com.evrirex.meta.modules.bridge.api.RtcUnityBridge;
import com.evrirex.meta.modules.bridge.api.ScreenRecordBridge;
import com.evrirex.meta.modules.bridge.buss.DialogBridge;
import com.evrirex.meta.modules.bridge.buss.NextAudioRecorderBridge;

/**
 * 初始化桥接
 */
public class InitUnityBridgeTask {

    public static void init() {
        UnityApiBridgeManager unityApiBridgeManager = UnityApiBridgeManager.getInstance();
        if (!unityApiBridgeManager.containsBridge("api.audiorecord")) {
            UnityApiBridgeManager.getInstance().addBridge("api.audiorecord", new AudioRecordBridge());
        }
        // Only api.rtc is tested, yet the branch adds the same RtcUnityBridge under
        // buss.teamserver as well.
        if (!unityApiBridgeManager.containsBridge("api.rtc")) {
            RtcUnityBridge rtcUnityBridge = new RtcUnityBridge();
            UnityApiBridgeManager.getInstance().addBridge("api.rtc", rtcUnityBridge);
            UnityApiBridgeManager.getInstance().addBridge("buss.teamserver", rtcUnityBridge);
        }
        if (!unityApiBridgeManager.containsBridge("buss.player")) {
            UnityApiBridgeManager.getInstance().addBridge("buss.player", new PlayerUnityBridge());
        }
        // Either missing key triggers the branch. For example, with api.screenrecord present and
        // buss.lecture absent, the condition is true and one new ScreenRecordBridge is added under
        // both keys.
        if (!unityApiBridgeManager.containsBridge("api.screenrecord") ||
                !unityApiBridgeManager.containsBridge("buss.lecture")) {
            ScreenRecordBridge screenRecordBridge = new ScreenRecordBridge();
            UnityApiBridgeManager.getInstance().addBridge("api.screenrecord", screenRecordBridge);
            UnityApiBridgeManager.getInstance().addBridge("buss.lecture", screenRecordBridge);
        }
        if (!unityApiBridgeManager.containsBridge("buss.audiorecord")) {
            UnityApiBridgeManager.getInstance().addBridge("buss.audiorecord", new NextAudioRecorderBridge());
        }
        // The same either-key rule as the screen-record pair: one LottiesBridge instance serves
        // api.lottie and api.lifecycle.
        if (!unityApiBridgeManager.containsBridge("api.lottie") ||
                !unityApiBridgeManager.containsBridge("api.lifecycle")) {
            LottiesBridge lottiesBridge = new LottiesBridge();
            UnityApiBridgeManager.getInstance().addBridge("api.lottie", lottiesBridge);
            UnityApiBridgeManager.getInstance().addBridge("api.lifecycle", lottiesBridge);
        }
        if (!unityApiBridgeManager.containsBridge("api.auth")) {
            UnityApiBridgeManager.getInstance().addBridge("api.auth", new PermissionsBridge());
        }

        // A single DialogBridge serves buss.alert and api.dialog, added under both keys when
        // either one is absent.
        if (!unityApiBridgeManager.containsBridge("buss.alert") ||
                !unityApiBridgeManager.containsBridge("api.dialog")) {
            DialogBridge dialogBridge = new DialogBridge();
            UnityApiBridgeManager.getInstance().addBridge("buss.alert", dialogBridge);
            UnityApiBridgeManager.getInstance().addBridge("api.dialog", dialogBridge);
        }

    }

}
