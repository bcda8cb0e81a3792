/*
 * Registers the IImageEntityModule implementation, whose parser comes from a per-instance
 * ModuleApiFetcher.
 */
package com.ss.android.lark.image.impl.service;

import com.ss.android.lark.image.IImageEntityModule;
import com.ss.android.lark.image.IImageParser;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IImageEntityModule.class)
public class ImageEntityModule implements IImageEntityModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IImageParser getImageParser() {
        // The IFetcher builds a new ImageParser whenever getOrCreate needs to create one for the
        // IImageParser class.
        return apiFetcher.getOrCreate(IImageParser.class, new ModuleApiFetcher.IFetcher<IImageParser>() {
            @Override
            public IImageParser create(Class<IImageParser> cls) {
                return new ImageParser();
            }
        });
    }
}
