/*
 * Carries a device's id, name, OS and model as a Serializable value; the nested Builder collects
 * them, and build() copies them into a DeviceInfo that exposes only getters.
 */
package com.ss.lark.signinsdk.entity;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String deviceId;
    private String deviceName;
    private String deviceOs;
    private String deviceModel;
    /**
     * Reachable only through Builder.build(); it copies the builder's fields, so later builder
     * calls do not change this instance.
     */
    private DeviceInfo(Builder builder) {
        deviceId=builder.deviceId;
        deviceName=builder.deviceName;
        deviceOs=builder.deviceOs;
        deviceModel=builder.deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }


    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public static class Builder{
        private String deviceId;
        private String deviceName;
        private String deviceOs;
        private String deviceModel;
        /**
         * The id is the one value the constructor demands; name, OS and model stay null unless
         * their setters are called before build().
         */
        public Builder(String deviceId) {
            this.deviceId = deviceId;
        }

        public Builder deviceName(String deviceName)
        {
            this.deviceName=deviceName;
            return this;
        }
        public Builder deviceOs(String deviceOs)
        {
            this.deviceOs=deviceOs;
            return this;
        }
        public Builder deviceModel(String deviceModel)
        {
            this.deviceModel=deviceModel;
            return this;
        }
        public DeviceInfo build()
        {
            return new DeviceInfo(this);
        }
    }
}
