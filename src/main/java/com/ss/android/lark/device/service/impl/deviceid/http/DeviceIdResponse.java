package com.ss.android.lark.device.service.impl.deviceid.http;

/**
 * The device id server's answer: the id it gives this install.
 */
public class DeviceIdResponse {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
