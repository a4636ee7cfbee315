/*
 * Holds string constants that pair channel and member events with fixed callback names such as
 * OnRoomEnter; the class has no logic, only public static literals.
 */
package com.bribetix.constants;

public class FensaNexNativeCallBackFun {

    public static final String CHANNEL_JOINED = "OnRoomEnter";

    public static final String CHANNEL_SESSION_ID = "OnGlobalSessionId";

    public static final String CHANNEL_AV_MEDIA_ADDRESS = "OnReportMediaAddr";

    public static final String CHANNEL_CONNECT_LOST = "OnRoomDisconnected";

    public static final String CHANNEL_RECONNECT_SUCCESS = "OnRoomConnectSuccess";

    /**
     * A failed reconnect is named by a timeout string, OnReconnectTimeout, which is distinct from
     * the join timeout name OnEnterTimeout below.
     */
    public static final String CHANNEL_RECONNECT_FAILED = "OnReconnectTimeout";

    public static final String CHANNEL_JOIN_TIMEOUT = "OnEnterTimeout";

    public static final String CHANNEL_USER_JOINED = "OnRoomMemberEnter";

    public static final String CHANNEL_USER_OFFLINE = "OnRoomMemberExit";

}
