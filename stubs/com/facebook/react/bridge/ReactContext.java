// Stands in for com.facebook.react.bridge.ReactContext of React Native (not served): the context
// of one React instance, which holds its native modules. No JS engine runs behind it: a call to a
// JS module is handed on to the JS call handler set in its place (a test's stand-in for the JS side),
// else to the stand-in of the bundle it runs, else logged and dropped.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {

    private static final String TAG = "ReactNative";

    /** What takes the calls native code makes to JS modules, in place of the JS engine. */
    public interface JSCallHandler {
        void onJSCall(ReactContext context, Class<? extends JavaScriptModule> module, String method, Object[] args);
    }

    private static volatile JSCallHandler jsCallHandler;

    public static void setJSCallHandler(JSCallHandler handler) {
        jsCallHandler = handler;
    }

    private final Map<Class<? extends NativeModule>, NativeModule> nativeModules = new ConcurrentHashMap<>();
    private volatile boolean destroyed;
    private Activity currentActivity;
    private volatile JSCallHandler bundle;

    public ReactContext(Context base) {
        super(base);
    }

    /** The instance manager stand-in adds each module its packages build (React Native does it through its catalyst instance). */
    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getClass(), module);
        module.initialize();
    }

    /** The instance manager stand-in hands the context the stand-in of the JS bundle it runs (or null). */
    public void runBundle(JSCallHandler bundle) {
        this.bundle = bundle;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(nativeModules.get(nativeModuleInterface));
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    JSCallHandler handler = jsCallHandler != null ? jsCallHandler : bundle;
                    if (handler != null && !destroyed) {
                        handler.onJSCall(this, jsInterface, method.getName(), args);
                        return null;
                    }
                    Log.i(TAG, "no JS engine runs: " + jsInterface.getSimpleName() + "." + method.getName()
                            + (args == null ? "()" : Arrays.toString(args)) + (destroyed ? " after destroy" : ""));
                    return null;
                });
        return jsInterface.cast(module);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostPause() {
    }

    public void destroy() {
        destroyed = true;
        currentActivity = null;
        for (NativeModule module : nativeModules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }
}
