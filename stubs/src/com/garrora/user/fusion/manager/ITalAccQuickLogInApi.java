package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

/**
 * Stand-in for the account SDK's one-tap login: opens the carrier's login screen, which the app closes itself.
 */
public interface ITalAccQuickLogInApi {

    void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginConfig,
                                   TalAccOpAuthLoginConfig opAuthLoginConfig, TalAccQuickLoginListener listener);

    void quitQuickLogin();
}
