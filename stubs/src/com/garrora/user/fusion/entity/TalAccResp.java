package com.garrora.user.fusion.entity;

/**
 * Stand-in for the account SDK's answers.
 */
public class TalAccResp {

    /** code: the login code the app exchanges for its token; notice: a message to confirm before going on */
    public static class TokenResp {
        public String code;
        public Notice notice;
    }

    public static class Notice {
        public String msg;
    }

    /** phone: the account's phone with its area code, masked ("0" when none is bound); password: "1" when one is set */
    public static class SafeInfoResp {
        public String phone;
        public String password;
    }

    /** the apps that share the account; the stand-in has none */
    public static class AccountSharedInfoResp {
    }
}
