// Stands in for com.facebook.react.bridge.ModuleSpec of React Native (not served): a native
// module's class and the provider that builds it.
package com.facebook.react.bridge;

import javax.inject.Provider;

public class ModuleSpec {

    private final Class<? extends NativeModule> type;
    private final Provider<? extends NativeModule> provider;

    private ModuleSpec(Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
        this.type = type;
        this.provider = provider;
    }

    public static ModuleSpec nativeModuleSpec(Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
        return new ModuleSpec(type, provider);
    }

    public Class<? extends NativeModule> getType() {
        return type;
    }

    public Provider<? extends NativeModule> getProvider() {
        return provider;
    }
}
