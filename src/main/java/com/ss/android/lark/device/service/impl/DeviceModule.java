/*
 * Implements the device module by handing out its three services through one ModuleApiFetcher.
 * Each getter passes getOrCreate the interface class and a factory. The service and device-id
 * factories build a new DevicesService or DeviceIdService, and the manager factory returns the
 * LarkDeviceHelper singleton. Because the fetcher is an instance field, any caching it does by
 * class belongs to this DeviceModule object alone.
 */
package com.ss.android.lark.device.service.impl;

import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.device.service.impl.deviceid.DeviceIdService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IDeviceModule.class)
public class DeviceModule implements IDeviceModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IDeviceService getDeviceService() {
        return apiFetcher.getOrCreate(IDeviceService.class, new ModuleApiFetcher.IFetcher<IDeviceService>() {
            @Override
            public IDeviceService create(Class<IDeviceService> cls) {
                return new DevicesService();
            }
        });
    }

    @Override
    public IDeviceManager getDeviceManager() {
        return apiFetcher.getOrCreate(IDeviceManager.class, new ModuleApiFetcher.IFetcher<IDeviceManager>() {
            @Override
            public IDeviceManager create(Class<IDeviceManager> cls) {
                // The manager is the shared LarkDeviceHelper instance rather than a new object, so
                // its state is the same one that every other getInstance caller sees.
                return LarkDeviceHelper.getInstance();
            }
        });
    }

    @Override
    public IDeviceIdService getDeviceIdService() {
        return apiFetcher.getOrCreate(IDeviceIdService.class, new ModuleApiFetcher.IFetcher<IDeviceIdService>() {
            @Override
            public IDeviceIdService create(Class<IDeviceIdService> cls) {
                return new DeviceIdService();
            }
        });
    }
}
