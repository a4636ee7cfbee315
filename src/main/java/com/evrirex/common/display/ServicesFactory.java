package com.evrirex.common.display;

import java.util.HashMap;
import java.util.Map;

/**
 * 跨模块服务：接口到实现类名的表，按名字加载，调用方不依赖实现所在的模块
 */
public class ServicesFactory {
    private static final Map<Class<?>, String> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IUpdateUserInfoDisplay.class,
                "com.evrirex.parentsmeeting.module.metalogin.business.UpdateUserInfoDisplayImpl");
    }

    @SuppressWarnings("unchecked")
    public static <T> T load(Class<T> service) throws ServiceNotFoundException {
        try {
            return (T) Class.forName(SERVICES.get(service)).newInstance();
        } catch (Exception e) {
            throw new ServiceNotFoundException(service.getName(), e);
        }
    }
}
