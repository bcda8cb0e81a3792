/*
 * Connects one React context in both directions. sendMessage emits a string to JS as a device
 * event. The constructor registers this connector with the context's JsToNativeBridge module, so
 * each message and receipt from JS is passed on to this connector's own listeners. Without that
 * module the connector can still send but hears nothing.
 */
package com.bytedance.ee.bridge.connectormodule;

import com.bytedance.ee.log.Log;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Both ways of one React context: sends native messages to JS as events, and hands what JS sends
 * through the context's JsToNativeBridge to the registered listeners.
 */
public class BridgeConnector implements IDataChangeListener {

    /**
     * The JS side listens for this event.
     */
    static final String EVENT_NATIVE_TO_JS = "nativeToJs";
    private static final String TAG = "RNBridge->BridgeConnector";

    private final ReactContext reactContext;
    /**
     * Copy-on-write, so listeners can be added or removed from another thread, or from inside a
     * callback, while a dispatch loop walks a snapshot.
     */
    private final List<IDataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public BridgeConnector(ReactContext reactContext) {
        this.reactContext = reactContext;
        JsToNativeBridge bridge = reactContext.getNativeModule(JsToNativeBridge.class);
        if (bridge != null) {
            bridge.addListener(this);
        } else {
            Log.logError(TAG, "no JsToNativeBridge in the react context");
        }
    }

    public void addEventListener(IDataChangeListener listener) {
        // A null listener, or one already present, is ignored, so each listener hears a message at
        // most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(IDataChangeListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(String message) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NATIVE_TO_JS, message);
    }

    @Override
    public void onDataChanged(String data) {
        for (IDataChangeListener listener : listeners) {
            listener.onDataChanged(data);
        }
    }

    @Override
    public void onDataReceived(String data) {
        for (IDataChangeListener listener : listeners) {
            listener.onDataReceived(data);
        }
    }
}
