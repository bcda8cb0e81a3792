/*
 * Wraps a React Native runtime so native code can start a JS context, get a BridgeConnector for
 * two-way messages once it is ready, and pass activity resume, pause and teardown to the
 * ReactInstanceManager. The Builder collects application, bundle, module and debug settings; the
 * constructor copies them into a ReactNativeRuntime and initialises SoLoader. startReactInstance
 * must run on the UI thread, and the listener's onReady fires after the context initialises, which
 * is also when getConnector stops returning null.
 */
package com.bytedance.ee.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ee.bridge.connectormodule.BridgeConnector;
import com.facebook.infer.annotation.ThreadConfined;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;

/**
 * JS 引擎（JS SDK）
 * JS,ANDROID 双端通信
 */

public final class BridgeEngine {

    private final ReactNativeRuntime runtime;
    private final Context context;
    private ReactContext reactContext;
    /**
     * Created per initialised context; destroy clears reactContext but leaves this at its last
     * value.
     */
    private BridgeConnector connector;


    /**
     * 初始化构造方法
     *
     * @param builder
     */
    private BridgeEngine(Builder builder) {
        // Builder.application must be set, otherwise this dereference throws a
        // NullPointerException.
        this.context = builder.application.getApplicationContext();
        this.runtime = new ReactNativeRuntime(builder.application);
        runtime.setDebug(builder.debug);
        // The Builder has no setter for activity or extraConfig, so these two receive null here.
        runtime.setActivity(builder.activity);
        runtime.setBundleName(builder.bundleName);
        runtime.setModuleName(builder.moduleName);
        runtime.setExtraConfig(builder.extraConfig);
        SoLoader.init(context, false);
    }

    /**
     * Must run on the UI thread. The listener is registered and the context created only when
     * creation has not started yet. Otherwise this method triggers no onReady.
     */
    @ThreadConfined(ThreadConfined.UI)
    public void startReactInstance(final BridgeEngineEventListener listener) {
        // Once creation has started, repeated calls do nothing, so a listener passed in a later
        // call is never registered.
        if (!runtime.getReactInstanceManager().hasStartedCreatingInitialContext()) {
            runtime.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    // If the manager initialises another context, as after
                    // recreateReactContextInBackground, this registered listener runs again,
                    // replaces the connector and calls onReady once more.
                    reactContext = context;
                    connector = new BridgeConnector(reactContext);
                    listener.onReady();
                }
            });
            runtime.getReactInstanceManager().createReactContextInBackground();
        }
    }

    public BridgeConnector getConnector(){
        return connector;
    }


    /**
     * Resumes the react instance when the runtime allows it.
     */
    public void resume(){
        // Does nothing unless an instance exists and the runtime reports it can resume.
        if (runtime.isInstanceCreated() && runtime.canResume()) {
            runtime.getReactInstanceManager().recreateReactContextInBackground();
        }
    }



    /**
     * 引擎销毁当前 reactInstance 及实例状态
     */
    public void destroy() {
        // The reference is cleared before the manager is destroyed; connector is left unchanged.
        this.reactContext = null;
        runtime.getReactInstanceManager().destroy();
    }

    /**
     * Forwards the host activity's resume so React tracks the foreground activity; onActivityPause
     * does the same for pause.
     */
    public void onActivityResume(Activity activity) {
        runtime.getReactInstanceManager().onHostResume(activity);
    }

    public void onActivityPause(Activity activity) {
        runtime.getReactInstanceManager().onHostPause(activity);
    }


    /**
     * 初始化接口
     */
    public interface BridgeEngineEventListener {

        /**
         * 引擎准备完毕
         */
        void onReady();
    }

    /**
     * Builder
     */
    public static class Builder {

        /**
         * Fields left unset stay null or false; build needs application to be non-null.
         */
        private Application application;
        private Activity activity;
        private String moduleName;
        private String bundleName;
        private String extraConfig;
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public BridgeEngine build() {
            return new BridgeEngine(this);
        }

    }

}
