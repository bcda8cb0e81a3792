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

    /** A device's online status as the server reports it (by its number). */
    public enum OnlineStatus {
        UNKNOWN_ONLINE_STATUS(0), ONLINE(1), OFFLINE(2);

        private final int number;

        OnlineStatus(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** The status of the number; unknown for a number the app does not know. */
        public static OnlineStatus forNumber(int number) {
            for (OnlineStatus status : values()) {
                if (status.number == number) {
                    return status;
                }
            }
            return UNKNOWN_ONLINE_STATUS;
        }
    }

    /**
     * Whether one device is online.
     */
    public static class DeviceStatus implements Serializable {
        private String deviceKey;
        private OnlineStatus onlineStatus = OnlineStatus.UNKNOWN_ONLINE_STATUS;

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public OnlineStatus getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(OnlineStatus onlineStatus) {
            this.onlineStatus = onlineStatus;
        }
    }
}
