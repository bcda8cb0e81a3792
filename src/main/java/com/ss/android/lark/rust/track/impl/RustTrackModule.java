/*
 * Exposes the track service to the module system by asking the api fetcher for an
 * IRustTrackService. The fetcher's create callback builds a new RustTrackService when it needs
 * one.
 */
package com.ss.android.lark.rust.track.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.rust.track.IRustTrackModule;
import com.ss.android.lark.rust.track.IRustTrackService;

@ImplementModule(module = IRustTrackModule.class)
public class RustTrackModule implements IRustTrackModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IRustTrackService getTrackService() {
        return apiFetcher.getOrCreate(IRustTrackService.class, new ModuleApiFetcher.IFetcher<IRustTrackService>() {
            @Override
            public IRustTrackService create(Class<IRustTrackService> clz) {
                return new RustTrackService();
            }
        });
    }
}
