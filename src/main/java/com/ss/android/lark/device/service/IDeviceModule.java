/*
 * Hands out the device service, the device manager and the device id service from one module
 * entry.
 */
package com.ss.android.lark.device.service;

import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.module.api.IModule;

/**
 * 设备模块
 */
public interface IDeviceModule extends IModule {

    IDeviceService getDeviceService();

    IDeviceManager getDeviceManager();

    IDeviceIdService getDeviceIdService();
}
