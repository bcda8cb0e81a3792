/*
 * Sets up Glide for the video chat module: sizes the bitmap pool and the disk cache, and registers
 * AvatarImageLoader so that AvatarImage models load as InputStreams.
 */
package com.ss.android.vc.utils.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.ss.android.vc.utils.FilePathUtils;

import java.io.InputStream;

/**
 * Description: VideoChatGlide管理类
 */
public class VideoChatGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 计算内存缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        calculator.getMemoryCacheSize();
        // Twice the pool size the calculator suggests; e.g. a suggested 8 MB gives a 16 MB pool,
        // and the same byte count also sets the disk cache size below.
        int bitmapPoolSize = calculator.getBitmapPoolSize() * 2;

        // 图片三级缓存-内存缓存
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

        // 图片三级缓存-磁盘缓存
        String downloadDirectoryPath = FilePathUtils.getImageCacheDirPath(context);
        builder.setDiskCache(
                new DiskLruCacheFactory(
                        downloadDirectoryPath,
                        bitmapPoolSize)
        );
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after any loaders already registered for the same types; the
        // client passed to the factory is null.
        registry.append(AvatarImage.class, InputStream.class, new AvatarImageLoader.Factory(context, null));
    }
}
