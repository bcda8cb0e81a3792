// Stands in for com.facebook.react.modules.core.DeviceEventManagerModule of React Native (not
// served): the JS module native code emits events to.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
