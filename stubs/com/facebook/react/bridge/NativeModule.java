// Stands in for com.facebook.react.bridge.NativeModule of React Native (not served): a native
// object whose methods JS calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
