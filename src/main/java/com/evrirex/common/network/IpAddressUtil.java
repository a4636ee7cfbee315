package com.evrirex.common.network;

/**
 * 用户的外网 IP；本构建不查询外网 IP，为空
 */
public class IpAddressUtil {
    public static String USER_IP = "";
}
