/*
 * Module entry that hands out the drive service. The fetcher's factory callback builds a
 * DriveServiceImpl when one is needed.
 */
package com.ss.android.lark.drive.service.impl;

import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IDriveModule.class)
public class DriveModule implements IDriveModule {
    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();

    @Override
    public IDriveService getDriveService() {
        // The fetcher is per module instance, and create is called only through getOrCreate.
        return moduleApiFetcher.getOrCreate(IDriveService.class, new ModuleApiFetcher.IFetcher<IDriveService>() {
            @Override
            public IDriveService create(Class<IDriveService> moduleClz) {
                return new DriveServiceImpl();
            }
        });
    }
}
