/*
 * Event object whose what field carries one of SHOW_DIALOG, SHOW_CONTINUE or FINISH. Optional
 * token response, message and type values are set directly on its public fields.
 */
package com.evrirex.parentsmeeting.module.metalogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;
import com.evrirex.common.base.BaseEvent;

public class LoginEvent extends BaseEvent {
    public static int SHOW_DIALOG = 1;
    public static int SHOW_CONTINUE = 2;
    public static int FINISH = 3;

    public TalAccResp.TokenResp tokenResp;
    public String msg;
    public int what;
    public int type;

    public LoginEvent(int what) {
        this.what = what;
    }
}
