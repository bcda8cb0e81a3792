/*
 * When a ConfigService is found and reports itself not enabled, Glide's disk cache is set to a
 * "glide" folder under the external files directory. Otherwise the builder's default is kept. Any
 * Throwable raised here is logged and not rethrown, so Glide's setup continues.
 */
package com.bytedance.ee.bear.facade.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.Log;

import java.io.File;

/**
 * Places Glide's disk cache in the app's external files directory, depending on {@link ConfigService}.
 */
public final class BearAppGlideModule implements GlideModule {
    /**
     * 400 × 1024 × 1024 = 419,430,400 bytes, which still fits in an int.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 400 * 1024 * 1024;

    private Services mServices = new Services();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            final ConfigService configService = mServices.get(ConfigService.class);
            if (configService != null && !configService.isEnabled()) {
                builder.setDiskCache(new DiskLruCacheFactory(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "glide", DEFAULT_DISK_CACHE_SIZE));
            }
        } catch (Throwable e) {
            Log.logError("BearAppGlideModule", e);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
