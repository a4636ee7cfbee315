package com.garrora.user.fusion.entity;

/**
 * Stand-in for the account SDK's request bodies.
 */
public class TalAccReq {

    public static class GetSharedInfoReq {
        public String type;
        public String phone;
        public String phone_code;
    }
}
