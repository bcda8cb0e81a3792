/*
 * Pairs a device with its online status so that DeviceItemView can bind both in one call. Both
 * fields are set only through the constructor, and the no-argument form leaves them null.
 */
package com.ss.android.lark.mine.profile;

import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;

class DeviceModel {

    private Devices.Device device;
    private DevicesStatus.DeviceStatus status;

    public DeviceModel() {
    }

    public DeviceModel(Devices.Device device, DevicesStatus.DeviceStatus status){
        this.device = device;
        this.status = status;
    }

    public DevicesStatus.DeviceStatus getStatus() {
        return status;
    }

    public Devices.Device getDevice() {
        return device;
    }
}
