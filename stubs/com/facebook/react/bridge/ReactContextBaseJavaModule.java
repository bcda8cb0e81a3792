// Stands in for com.facebook.react.bridge.ReactContextBaseJavaModule of React Native (not served):
// a native module that keeps the context it belongs to.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }
}
