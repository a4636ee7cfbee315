/*
 * A read view over UserInfo that uses an empty UserInfo in place of null. It also derives a
 * display name from the real name or the nick name.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import com.evrirex.lib.frameutils.string.XesStringUtils;

public class UserInfoProxy {
    private UserInfo userInfo;

    public UserInfoProxy(UserInfo config) {
        if (config == null) {
            userInfo = new UserInfo();
        } else {
            userInfo = config;
        }
    }

    public String getId() {
        return userInfo.getId();
    }

    public String getNickName() {
        return userInfo.getNickName();
    }

    public int getSex() {
        return userInfo.getSex();
    }

    public String getAvatar() {
        return userInfo.getAvatar();
    }

    public Psim getPsim() {
        return userInfo.getPsim();
    }

    public String getRealName() {
        return userInfo.getRealName();
    }

    /**
     * Prefers the real name, then the nick name, then "", where emptiness is judged by
     * XesStringUtils.isEmpty. For example, an empty real name with nick name abc gives abc.
     */
    public String getShowName() {
        if (!XesStringUtils.isEmpty(getRealName())) {
            return getRealName();
        } else {
            if (!XesStringUtils.isEmpty(getNickName())) {
                return getNickName();
            } else {
                return "";
            }
        }
    }
}
