package com.garrora.user.fusion.manager;

/**
 * Stand-in for the account SDK's entry point. The requests go to the account paths (/stub-account/...) of the
 * server named by the system property next.host; one-tap login, which needs the carrier's network, is reported
 * unavailable.
 */
public class TalAccApiFactory {
    private static final TalAccSession SESSION = new TalAccSession();
    private static final TalAccQuickLoginApi QUICK_LOGIN_API = new TalAccQuickLoginApi();
    private static final TalAccRequestApi REQUEST_API = new TalAccRequestApi(SESSION);

    public static ITalAccQuickLogInApi getTalAccQuickLoginApi() {
        return QUICK_LOGIN_API;
    }

    public static ITalAccSessionApi getTalAccSession() {
        return SESSION;
    }

    public static ITalAccRequestApi getTalAccRequestApi() {
        return REQUEST_API;
    }
}
