/*
 * Registers JsToNativeBridge as the only native module of a lazy React package, so React builds it
 * on first need through the Provider, using the package's ReactApplicationContext. Module metadata
 * is derived by reflection in getReactModuleInfoProvider.
 */
package com.bytedance.ee.bridge;

import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class BridgeReactPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<ModuleSpec>asList(
                ModuleSpec.nativeModuleSpec(JsToNativeBridge.class, new Provider() {
                    @Override
                    public Object get() {
                        return createModule();
                    }

                    public NativeModule createModule() {
                        return new JsToNativeBridge(reactContext);
                    }
                })
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }

}
