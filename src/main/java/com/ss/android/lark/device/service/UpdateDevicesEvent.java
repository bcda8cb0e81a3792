/*
 * Event-bus event that carries one DevicesStatus, set only by the constructor and read back
 * through getDevicesStatus.
 */
package com.ss.android.lark.device.service;

import com.ss.android.eventbus.BaseEvent;

public class UpdateDevicesEvent extends BaseEvent {
    private DevicesStatus devicesStatus;

    public UpdateDevicesEvent(DevicesStatus devicesStatus) {
        this.devicesStatus = devicesStatus;
    }

    public DevicesStatus getDevicesStatus() {
        return devicesStatus;
    }
}
