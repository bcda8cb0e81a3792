package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The bluetooth device a page connects to (device.connection.connectBluetoothDevice), by its address.
 */
public class BluetoothDeviceModel implements BaseJSModel {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
