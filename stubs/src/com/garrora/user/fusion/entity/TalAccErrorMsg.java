package com.garrora.user.fusion.entity;

/**
 * Stand-in for the account SDK's error: the server's code and message.
 */
public class TalAccErrorMsg {
    private final int code;
    private final String msg;

    public TalAccErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
