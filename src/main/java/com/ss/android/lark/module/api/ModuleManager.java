/*
 * Resolves a module interface to an implementation: it builds a mapping class name from the
 * interface name, asks that class for a ModuleImplInfo, then either builds a fresh instance or
 * returns the one shared through ModuleCacheManager. Implementation info is memoized per manager
 * under its own lock, while shared instances live in the process-wide cache singleton, so separate
 * managers share instances but not info lookups.
 */
package com.ss.android.lark.module.api;

import com.ss.android.lark.module.api.cache.ModuleCacheManager;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final String TAG = "ModuleManager";

    private Map<Class<? extends IModule>, ModuleImplInfo> moduleInfos;
    private Object lock;

    private volatile boolean initialized;

    public ModuleManager() {
        moduleInfos = new HashMap<>();
        lock = new Object();

        initialized = false;
    }

    /**
     * Failed lookups are not stored, so a missing mapping class is searched for again on every
     * call.
     */
    public <T extends IModule> T getModule(Class<T> interfaceClazz, Object... constructorArgs) {
        ModuleImplInfo moduleImplInfo;
        synchronized (moduleInfos) {
            moduleImplInfo = moduleInfos.get(interfaceClazz);
            if (moduleImplInfo == null) {
                moduleImplInfo = loadImplInfo(interfaceClazz);
                if (moduleImplInfo != null) {
                    moduleInfos.put(interfaceClazz, moduleImplInfo);
                }
            }
        }

        if (moduleImplInfo == null) {
            return null;
        }

        // Fast path for shared modules: a hit returns without taking this manager's lock, and
        // constructorArgs are ignored whenever an instance already exists.
        if (!moduleImplInfo.getMultiInstance()) {
            IModule module = ModuleCacheManager.getInstance().getCached(interfaceClazz);
            if (module != null) {
                return (T) module;
            }
        }

        if (moduleImplInfo.getMultiInstance()) {
            return createModule(moduleImplInfo, constructorArgs);
        } else {
            return getOrCreateModule(interfaceClazz, moduleImplInfo, constructorArgs);
        }
    }

    private <T> T getOrCreateModule(Class<? extends IModule> clazz, ModuleImplInfo moduleImplInfo, Object... constructorArgs) {
        if (clazz == null) {
            return null;
        }

        if (moduleImplInfo == null) {
            return null;
        }

        // Rechecking under lock stops two threads of this manager from both creating the shared
        // module; a null from the factory is not cached.
        synchronized (lock) {
            Object module = ModuleCacheManager.getInstance().getCached(clazz);
            if (module != null) {
                return (T) module;
            }

            module = ModuleFactory.getInstance().createModule(moduleImplInfo, constructorArgs);
            if (module == null) {
                return null;
            }

            ModuleCacheManager.getInstance().putCached(clazz, module);
            return (T) module;
        }
    }

    private <T> T createModule(ModuleImplInfo moduleImplInfo, Object... args) {
        return ModuleFactory.getInstance().createModule(moduleImplInfo, args);
    }

    private ModuleImplInfo loadImplInfo(Class<?> interfaceClazz) {
        if (interfaceClazz == null) {
            return null;
        }

        // For interface com.x.IFoo this yields
        // com.ss.android.lark.module.generator.mapping.ImplementModule$1$2_com_x_IFoo, which needs
        // an accessible no-argument constructor and must implement IModuleInitializer.
        String className = FileUtil.getMappingClassName(interfaceClazz.getName());
        try {
            Class<?> mappingClazz = Class.forName(className);
            if (mappingClazz == null) {
                return null;
            }
            IModuleInitializer initializer = (IModuleInitializer) mappingClazz.newInstance();
            return initializer.getModule();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
