package com.evrirex.common.http;

import com.evrirex.lib.log.Loger;

/**
 * HTTP DNS 配置。本构建不带 HTTP DNS 服务，域名走系统解析。
 */
public class AlHttpDns {
    private static final AlHttpDns INSTANCE = new AlHttpDns();

    public static AlHttpDns getInstance() {
        return INSTANCE;
    }

    public void initConfig() {
        Loger.d("AlHttpDns", "system dns");
    }
}
