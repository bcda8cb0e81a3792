package com.bytedance.ee.bridge;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;

import java.io.File;

/**
 * The React Native instance behind one BridgeEngine: built on first use from the settings the
 * engine gives it, with BridgeReactPackage as its package, so JS reaches native through
 * JsToNativeBridge.
 */
final class ReactNativeRuntime {

    private final Application application;
    private boolean debug;
    private Activity activity;
    private String bundleName;
    private String moduleName;
    private String extraConfig;
    private ReactInstanceManager reactInstanceManager;

    ReactNativeRuntime(Application application) {
        this.application = application;
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A path to a bundle file (the downloaded JS resources) or the name of a bundle in the assets.
     */
    void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    void setExtraConfig(String extraConfig) {
        this.extraConfig = extraConfig;
    }

    String getExtraConfig() {
        return extraConfig;
    }

    /**
     * The settings are read when the instance is first asked for; later changes do not reach it.
     */
    ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    private ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setCurrentActivity(activity)
                .setJSMainModulePath(moduleName)
                .addPackage(new BridgeReactPackage())
                .setUseDeveloperSupport(debug)
                .setInitialLifecycleState(activity != null ? LifecycleState.RESUMED : LifecycleState.BEFORE_CREATE);
        if (!TextUtils.isEmpty(bundleName)) {
            if (new File(bundleName).isAbsolute()) {
                builder.setJSBundleFile(bundleName);
            } else {
                builder.setBundleAssetName(bundleName);
            }
        }
        return builder.build();
    }

    boolean isInstanceCreated() {
        return reactInstanceManager != null;
    }

    /**
     * The context can be created anew only after its first creation has started.
     */
    boolean canResume() {
        return reactInstanceManager != null && reactInstanceManager.hasStartedCreatingInitialContext();
    }
}
