/*
 * Module implementation exposing the upload service. getUploadService asks
 * ModuleApiFetcher.getOrCreate for the interface class and supplies a factory that builds an
 * UploadService.
 */
package com.ss.android.lark.upload.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.upload.service.IUploadModule;
import com.ss.android.lark.upload.service.IUploadService;

@ImplementModule(module = IUploadModule.class)
public class UploadModule implements IUploadModule {
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();


    @Override
    public IUploadService getUploadService() {
        // The anonymous factory's create forwards to a typed helper that returns a new
        // UploadService each time getOrCreate invokes it.
        return apiFetcher.getOrCreate(IUploadService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class aClass) {
                return createUploadService(aClass);
            }

            public IUploadService createUploadService(Class<IUploadService> aClass) {
                return new UploadService();
            }
        });
    }
}
