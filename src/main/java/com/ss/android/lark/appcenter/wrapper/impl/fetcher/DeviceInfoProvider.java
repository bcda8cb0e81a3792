/*
 * Supplies the device id to the app center library from the device module's id service, looked up
 * once when the provider is created.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import com.ss.android.appcenter.provider.IDeviceInfoProvider;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class DeviceInfoProvider implements IDeviceInfoProvider {
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    @Override
    public String getDeviceId() {
        return deviceIdService.getDeviceId();
    }
}
