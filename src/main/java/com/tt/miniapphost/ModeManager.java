/*
 * Keeps one module per name in registration order. Registering a second module under the same name
 * replaces the first, and a null module or a module with a null name is ignored. getModules
 * returns a copy, so callers can walk it while others register.
 */
package com.tt.miniapphost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The native modules of the runtime, by name.
 */
public class ModeManager {
    private static final ModeManager INST = new ModeManager();
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public static ModeManager getInst() {
        return INST;
    }

    public synchronized void register(NativeModule module) {
        if (module != null && module.getName() != null) {
            modules.put(module.getName(), module);
        }
    }

    public synchronized NativeModule get(String name) {
        return modules.get(name);
    }

    public synchronized Map<String, NativeModule> getModules() {
        return new LinkedHashMap<>(modules);
    }
}
