package com.ss.android.lark.module.manager;

import com.ss.android.lark.module.api.IModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers each module's implementation under its interface and hands it out.
 */
public class LarkModuleManager {

    private static final Map<Class<?>, IModule> modules = new ConcurrentHashMap<>();

    public static <T extends IModule> void registerModule(Class<T> moduleClass, T module) {
        modules.put(moduleClass, module);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IModule> T getModule(Class<T> moduleClass) {
        return (T) modules.get(moduleClass);
    }
}
