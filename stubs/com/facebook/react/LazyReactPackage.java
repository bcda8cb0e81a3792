// Stands in for com.facebook.react.LazyReactPackage of React Native (not served): a package that
// names its native modules by spec and builds each through the spec's provider.
package com.facebook.react;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyReactPackage implements ReactPackage {

    /** React Native reads the module infos from the class its annotation processor writes; none is written here. */
    public static ReactModuleInfoProvider getReactModuleInfoProviderViaReflection(LazyReactPackage lazyReactPackage) {
        return new ReactModuleInfoProvider() {
        };
    }

    public abstract List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext);

    public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ModuleSpec spec : getNativeModules(reactContext)) {
            modules.add(spec.getProvider().get());
        }
        return modules;
    }
}
