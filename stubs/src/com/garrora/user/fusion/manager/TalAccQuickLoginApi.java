package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

/**
 * Stand-in for the account SDK's one-tap login. It needs the carrier's network, which is not here: the screen
 * never opens and the listener hears onOpenLoginFail, so the app's own SMS and password logins stay.
 */
class TalAccQuickLoginApi implements ITalAccQuickLogInApi {
    /** the share-login dialog the real screen shows; the app clears it when login ends */
    private Object shareLoginDialog;

    @Override
    public void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginConfig,
                                          TalAccOpAuthLoginConfig opAuthLoginConfig, final TalAccQuickLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpenLoginFail(new TalAccErrorMsg(-1, "当前网络不支持一键登录"));
            }
        });
    }

    @Override
    public void quitQuickLogin() {
        shareLoginDialog = null;
    }
}
