/*
 * Maps Class keys to provider objects, and a repeated key replaces the old provider. getProvider
 * casts without a check and returns null for unknown keys.
 */
package com.ss.android.lark.calendar.base;

import java.util.HashMap;

public class ProtocolProviderHelper {

    private HashMap<Class<?>, Object> providers = new HashMap<>();

    public void register(Class<?> key, Object provider) {
        providers.put(key, provider);
    }

    public <T> T getProvider(Class<? extends T> key) {
        return (T) providers.get(key);
    }

}
