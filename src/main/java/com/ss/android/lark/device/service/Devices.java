/*
 * Carries the signed-in devices as a list of Device records, plus the DeleteDevice result that the
 * service returns after signing a device out. All three types are Serializable holders whose only
 * logic is the null guard on the session list.
 */
package com.ss.android.lark.device.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices the user is signed in on.
 */
public class Devices implements Serializable {

    /**
     * Never null: it starts empty and setSessions turns null into a new empty list, so callers can
     * iterate without checking.
     */
    private List<Device> sessions = new ArrayList<>();

    public List<Device> getSessions() {
        return sessions;
    }

    public void setSessions(List<Device> sessions) {
        this.sessions = sessions == null ? new ArrayList<Device>() : sessions;
    }

    /**
     * One signed-in device.
     */
    public static class Device implements Serializable {
        private String deviceId;
        private String deviceName;
        private String deviceModel;
        private String deviceOs;
        private int terminalType;
        /**
         * loginTime and renewalTime are kept as the longs they arrive as; no unit or conversion is
         * applied here.
         */
        private long loginTime;
        private long renewalTime;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceOs() {
            return deviceOs;
        }

        public void setDeviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }

        public long getRenewalTime() {
            return renewalTime;
        }

        public void setRenewalTime(long renewalTime) {
            this.renewalTime = renewalTime;
        }
    }

    /**
     * Outcome of signing a device out.
     */
    public static class DeleteDevice implements Serializable {
        private boolean success;

        /**
         * DevicesService builds this only with true, once the delete answer has been parsed.
         */
        public DeleteDevice(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
