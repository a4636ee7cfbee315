/*
 * Keys for Unity events: the bus key UNITY and its sub-keys; unityLoaded also serves as a
 * parameter name.
 */
package com.evrirex.meta.modules.eventkeys.unity;

public interface IUnityKey {

    String UNITY = "unity";
    String UNITY_START_LOAD = "unity_start_load";

    String UNITY_SCENE_DID_LOAD = "unity_scene_did_load";
    /**
     * 首次C#调用Android的时候会发送此消息出来
     */
    String UNITY_TEST_FIRST_UNITY_CALL_ANDROID = "unity_test_first_unity_call_android";

    String unityLoaded = "unity_loaded";
}
