// Stands in for com.facebook.react.ReactPackage of React Native (not served): a set of native
// modules an app adds to its React instance.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
