package com.ss.android.lark.device.service;

/**
 * Shared device state. DeviceModule hands out LarkDeviceHelper.getInstance() for this, so every
 * caller reads and writes the same status, device list and push switches.
 */
public interface IDeviceManager {
    DevicesStatus getDevicesStatus();

    void setStillNotifyAt(boolean enable);

    boolean isStillNotifyAtEnabled();

    void setDevicesStatus(DevicesStatus devicesStatus);

    DevicesStatus.DeviceStatus getDeviceStatus(String deviceKey);

    int getDeviceCount();

    boolean isDeviceOnline();

    boolean isPushEnabled();

    /**
     * 设置是否接收推送通知(总开关)
     */
    void setPushEnabled(boolean enable);

    /**
     * 设置手机端是否接收推送通知
     */
    void setMobileNotifyDisabled(boolean disabled);

    boolean isMobileNotifyDisabled();

    /**
     * Whether this device is to show the devices' notify notice (set by the feed's device refresh).
     */
    void setShowDeviceNotify(boolean show);

    /**
     * 是否接收推送通知
     */
    boolean isNotifyEnabled();

    Devices getDevices();

    void setDevices(Devices devices);

    /**
     * 查看设备列表中是否已经有该手机
     */
    boolean containsDevice(Devices devices);

    void setDeviceStatus(DevicesStatus.DeviceStatus deviceStatus);
}
