package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;

/**
 * Stand-in for the account SDK's one-tap login listener.
 */
public abstract class TalAccQuickLoginListener {

    public void onLoginSuccess(TalAccResp.TokenResp tokenResp) {
    }

    public void onOpenLogin() {
    }

    /** the one-tap screen could not open (no carrier network) */
    public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
    }

    public void onClickOtherLogin() {
    }

    public void onClickClose() {
    }

    public void onLoginFail(TalAccErrorMsg errorMsg) {
    }
}
