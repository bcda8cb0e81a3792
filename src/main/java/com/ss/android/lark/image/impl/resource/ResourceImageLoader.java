/*
 * Connects ResourceImage models to ResourceImageDataFetcher: the Factory holds a Call.Factory and
 * creates a loader for each Context, and each loader creates one fetcher per model.
 */
package com.ss.android.lark.image.impl.resource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.lark.image.api.DataFetcher;
import com.ss.android.lark.image.api.ModelLoader;
import com.ss.android.lark.image.api.ModelLoaderFactory;
import com.ss.android.lark.image.resource.ResourceImage;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Produces an {@link InputStream} for a {@link ResourceImage}.
 */
public class ResourceImageLoader implements ModelLoader<ResourceImage, InputStream> {
    Context context;
    private Call.Factory callFactory;

    public ResourceImageLoader(Context context, Call.Factory callFactory) {
        this.context = context;
        this.callFactory = callFactory;
    }

    /**
     * Each request gets a fresh fetcher bound to this loader's context and the given model; the
     * fetcher takes its size from the model itself rather than from the width and height
     * arguments.
     */
    @Override
    public DataFetcher<InputStream> a(ResourceImage model, int width, int height) {
        return new ResourceImageDataFetcher(context, model);
    }

    /**
     * Factory for {@link ResourceImageLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<ResourceImage, InputStream> {
        private final Call.Factory callFactory;

        /**
         * Stores the client so every loader this factory creates shares the same Call.Factory.
         */
        public Factory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<ResourceImage, InputStream> a(Context context) {
            return new ResourceImageLoader(context, callFactory);
        }

        @Override
        public void a() {
        }
    }
}
