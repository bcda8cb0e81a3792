// Stands in for com.facebook.react.bridge.BaseJavaModule of React Native (not served).
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
