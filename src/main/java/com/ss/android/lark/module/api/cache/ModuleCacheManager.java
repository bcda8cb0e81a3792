/*
 * Keeps one shared module instance per interface class for the whole process in a lazily created
 * singleton; both methods synchronize on it, entries are never removed, and putCached replaces any
 * earlier instance for the same class.
 */
package com.ss.android.lark.module.api.cache;

import com.ss.android.lark.module.api.IModule;

import java.util.HashMap;
import java.util.Map;

public class ModuleCacheManager {
    private static final String TAG = "ModuleCacheManager";

    private Map<Class<? extends IModule>, Object> cache;

    private ModuleCacheManager() {
        cache = new HashMap<>(36);
    }

    public static ModuleCacheManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public synchronized <T> T getCached(Class<? extends IModule> clazz) {
        return (T) cache.get(clazz);
    }

    public synchronized void putCached(Class<? extends IModule> clazz, Object module) {
       cache.put(clazz, module);
    }

    static final class HOLDER {
        private static final ModuleCacheManager INSTANCE = new ModuleCacheManager();

        private HOLDER() {
        }
    }

}
