/*
 * Caches one object per class, creating it through a caller-supplied fetcher on first request.
 */
package com.ss.android.lark.module.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleApiFetcher {

    private Map<Class<?>, Object> cache = new ConcurrentHashMap<>();

    /**
     * A lock-free read is followed by a recheck under the instance lock, so concurrent callers
     * store at most one object per class; a null result is not cached and the fetcher runs again
     * next time, and a null fetcher returns null while nothing is cached.
     */
    public <T> T getOrCreate(Class<T> clazz, IFetcher<T> fetcher) {
        Object target = cache.get(clazz);
        if (target == null) {
            synchronized (this) {
                target = cache.get(clazz);
                if (target == null) {
                    if (fetcher == null) {
                        return null;
                    }
                    target = fetcher.create(clazz);
                    if (target != null) {
                        cache.put(clazz, target);
                    }
                }
            }
        }

        return (T) target;
    }

    public interface IFetcher<T> {

        T create(Class<T> clazz);

    }

}
