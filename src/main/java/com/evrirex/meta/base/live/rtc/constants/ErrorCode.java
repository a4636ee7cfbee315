/*
 * Holds four negative int codes in non-final static fields; the values (-5, -10, -100001, -100002)
 * are distinct, so each code identifies one case.
 */
package com.evrirex.meta.base.live.rtc.constants;

public class ErrorCode {
    public static int ERROR_EXIST_UNCONTROLLABLE_ROOM = -5;
    public static int ERROR_ILLEGAL_ARGUMENT = -100001;
    public static int ERROR_INIT_WITH_TOKEN_FAIL = -100002;

    public static int CODE_ROOM_EXISTED = -10;
}
