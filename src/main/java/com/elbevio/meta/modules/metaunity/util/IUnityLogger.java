/*
 * Receives the steps of the Unity loading chain from UnityApiBridge, each as a step name plus
 * key/value details.
 */
package com.elbevio.meta.modules.metaunity.util;

import java.util.Map;

public interface IUnityLogger {
    public void recordUnityLoadChain(String step, Map<String, String> map);
}
