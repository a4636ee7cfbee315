package com.evrirex.parentsmeeting.module.metalogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;

/**
 * 共享同一账号的应用
 */
public class LoginAccountShareEntity {
    private final TalAccResp.AccountSharedInfoResp resp;

    public LoginAccountShareEntity(TalAccResp.AccountSharedInfoResp resp) {
        this.resp = resp;
    }
}
