package com.tt.miniapp;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.tt.frontendapiinterface.IRuntime;
import com.tt.miniapp.v8bridge.V8BaseBridge;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The V8 runtime the app's service code runs in: the bridge's methods marked {@link V8BaseBridge.Jscore}
 * are the "ttJSCore" object its scripts call (invoke, publish, setTimer, ...).
 */
public class V8Runtime implements IRuntime {
    private static final String TAG = "tma_V8Runtime";
    public static final String JS_CORE = "ttJSCore";
    private final V8 mV8 = V8.createV8Runtime();

    public V8 getV8() {
        return mV8;
    }

    public void addBridge(V8BaseBridge bridge) {
        V8Object jsCore = new V8Object(mV8);
        for (Method method : bridge.getClass().getMethods()) {
            V8BaseBridge.Jscore jscore = method.getAnnotation(V8BaseBridge.Jscore.class);
            if (jscore == null) {
                // an override keeps its name but not the annotation of the method it overrides
                try {
                    jscore = V8BaseBridge.class.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(V8BaseBridge.Jscore.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
            }
            if (jscore != null) {
                jsCore.registerJavaMethod(bridge, method.getName(), jscore.jsfunctionname(), method.getParameterTypes());
            }
        }
        mV8.add(JS_CORE, jsCore);
        jsCore.release();
    }

    /** Runs the script file of the app's package, if it has one. */
    public void loadScript(File file) {
        if (!file.exists()) {
            AppBrandLogger.i(TAG, "no script", file);
            return;
        }
        mV8.executeVoidScript(FileUtil.readString(file.getAbsolutePath(), "utf-8"), "/" + file.getName(), 0);
    }
}
