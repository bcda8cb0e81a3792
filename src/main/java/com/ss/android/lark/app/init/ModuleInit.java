/*
 * Process-wide registry of init modules keyed by class. register looks each module up once through
 * the module manager and keeps only a weak reference to it. runStartup then calls init, and
 * runShutdown calls afterInit, on every module that is still reachable. Both loops follow the
 * ConcurrentHashMap's iteration order, not the order of registration.
 */
package com.ss.android.lark.app.init;

import com.ss.android.lark.module.api.IInitModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleInit {
    public static ModuleInit getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ModuleInit() {
    }

    /**
     * The holder idiom creates the instance on first access to getInstance.
     */
    static class InstanceHolder {
        static ModuleInit INSTANCE = new ModuleInit();

        private InstanceHolder() {
        }
    }

    /**
     * Values are weak references, so a module that nothing else holds can be collected and is then
     * skipped silently by both run methods.
     */
    private Map<Class<? extends IInitModule>, WeakReference<IInitModule>>
            modules = new ConcurrentHashMap<>();

    public void register(Class<? extends IInitModule> targetClass) {
        // A class that is already registered is ignored, so the module manager is asked once per
        // class.
        if (!modules.keySet().contains(targetClass)) {

            IInitModule instance = LarkModuleManager.getModule(targetClass);
            modules.put(targetClass, new WeakReference<>(instance));
        }
    }

    public void runStartup() {
        for (Map.Entry<Class<? extends IInitModule>, WeakReference<IInitModule>> module : modules.entrySet()) {
            IInitModule instance = module.getValue().get();
            if (instance != null) {
                instance.init();
            }
        }
    }

    /**
     * Despite the name, this invokes afterInit on each live module, which acts as a second phase
     * after runStartup.
     */
    public void runShutdown() {
        for (Map.Entry<Class<? extends IInitModule>, WeakReference<IInitModule>> module : modules.entrySet()) {
            IInitModule instance = module.getValue().get();
            if (instance != null) {
                instance.afterInit();
            }
        }
    }
}
