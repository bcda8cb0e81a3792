package com.bytedance.ee.bridge.connectormodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native module JS calls to send data to native. Each call is handed to the listeners, the
 * BridgeConnector of the same React context among them.
 */
public class JsToNativeBridge extends ReactContextBaseJavaModule {

    static final String NAME = "JsToNativeBridge";

    private final List<IDataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public JsToNativeBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    void addListener(IDataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(IDataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by JS with a message for native.
     */
    @ReactMethod
    public void sendToNative(String data) {
        for (IDataChangeListener listener : listeners) {
            listener.onDataChanged(data);
        }
    }

    /**
     * Called by JS once it has received a message from native.
     */
    @ReactMethod
    public void onReceived(String data) {
        for (IDataChangeListener listener : listeners) {
            listener.onDataReceived(data);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        listeners.clear();
    }
}
