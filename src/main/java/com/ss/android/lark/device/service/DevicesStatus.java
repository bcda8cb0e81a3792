package com.ss.android.lark.device.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Online status of the user's devices, by device key.
 */
public class DevicesStatus implements Serializable {

    private Map<String, DeviceStatus> deviceStatuses = new HashMap<>();

    public Map<String, DeviceStatus> getDeviceStatuses() {
        return deviceStatuses;
    }

    public void setDeviceStatuses(Map<String, DeviceStatus> deviceStatuses) {
        this.deviceStatuses = deviceStatuses == null ? new HashMap<String, DeviceStatus>() : deviceStatuses;
    }

    /**
     * Whether one device is online.
     */
    public static class DeviceStatus implements Serializable {
        private String deviceKey;
        private int onlineStatus;

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }
    }
}
