package com.ss.android.lark.module.manager;

import com.ss.android.lark.module.api.IModule;
import com.ss.android.lark.module.api.ModuleManager;

/**
 * The app's one ModuleManager: hands out the module that implements an interface, or null when no
 * implementation is registered in this build.
 */
public class LarkModuleManager {
    private static final ModuleManager sModuleManager = new ModuleManager();

    private LarkModuleManager() {
    }

    public static <T extends IModule> T getModule(Class<T> moduleClass, Object... constructorArgs) {
        return sModuleManager.getModule(moduleClass, constructorArgs);
    }

    public static <T extends IModule> T get(Class<T> moduleClass) {
        return getModule(moduleClass);
    }
}
