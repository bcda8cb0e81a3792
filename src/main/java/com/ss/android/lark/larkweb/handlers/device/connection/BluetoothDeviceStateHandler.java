/*
 * Reports three booleans about the default bluetooth adapter in one JSON string.
 */
package com.ss.android.lark.larkweb.handlers.device.connection;

import android.bluetooth.BluetoothAdapter;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;

/**
 * The "device.connection.getBluetoothDeviceState" api: {"available": the device has bluetooth,
 * "enabled": it is on, "discovering": it is scanning}.
 */
public class BluetoothDeviceStateHandler extends AbstractJSApiHandler<Object> {

    @Override
    public void handle(Object object, CallBackFunction function) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean available = adapter != null;
        // Each flag requires the one before it. No adapter gives false for all three, and an
        // adapter that is off never reports discovering, so a null adapter is never queried.
        boolean enabled = available && adapter.isEnabled();
        boolean discovering = enabled && adapter.isDiscovering();
        function.onCallBack("{\"available\":" + available + ",\"enabled\":" + enabled
                + ",\"discovering\":" + discovering + "}");
    }
}
