/*
 * Holds one device id string; the no-argument constructor leaves it null until setDeviceId is
 * called.
 */
package com.ss.android.lark.device.service.deviceid;

import java.io.Serializable;

/**
 * The id the device was registered under.
 */
public class DeviceId implements Serializable {

    private String deviceId;

    public DeviceId() {
    }

    public DeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
