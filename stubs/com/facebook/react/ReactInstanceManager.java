// Stands in for com.facebook.react.ReactInstanceManager of React Native (no React Native jar is
// served; its JS engine and native libraries are not rebuilt). It builds the React context and the
// packages' native modules as React Native does, then tells its listeners on the main thread; no JS
// runs: a bundle's module that stubs/ stands in for (bitable's page, bitable.PageJs) takes the JS calls.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        /** Called on the main thread once a new React context and its native modules are set up. */
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext currentReactContext;
    private volatile boolean hasStartedCreatingInitialContext;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private final String jsMainModulePath;

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState, String jsMainModulePath) {
        this.application = application;
        this.jsMainModulePath = jsMainModulePath;
        this.currentActivity = currentActivity;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void createReactContextInBackground() {
        if (hasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called when creating the react application for the first time");
        }
        hasStartedCreatingInitialContext = true;
        recreateReactContext();
    }

    public void recreateReactContextInBackground() {
        if (!hasStartedCreatingInitialContext) {
            throw new IllegalStateException("recreateReactContextInBackground should only be called after the initial createReactContextInBackground call.");
        }
        recreateReactContext();
    }

    private void recreateReactContext() {
        tearDownReactContext();
        final ReactApplicationContext context = new ReactApplicationContext(application);
        context.runBundle("bitable".equals(jsMainModulePath) ? new bitable.PageJs() : null);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
        }
        currentReactContext = context;
        mainHandler.post(() -> {
            if (currentReactContext != context) {
                return;
            }
            if (lifecycleState == LifecycleState.RESUMED) {
                context.onHostResume(currentActivity);
            }
            for (ReactInstanceEventListener listener : listeners) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    private void tearDownReactContext() {
        ReactContext context = currentReactContext;
        currentReactContext = null;
        if (context != null) {
            context.destroy();
        }
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity != currentActivity) {
            // React Native asserts this in its debug builds; the host goes on as its release builds do.
            return;
        }
        lifecycleState = LifecycleState.BEFORE_RESUME;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    public void destroy() {
        hasStartedCreatingInitialContext = false;
        currentActivity = null;
        tearDownReactContext();
    }
}
