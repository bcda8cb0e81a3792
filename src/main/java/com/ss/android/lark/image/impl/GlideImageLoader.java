/*
 * Adapts the app's loader interfaces to Glide through three nested adapters. A factory adapter is
 * registered in Glide's registry and builds a loader adapter. The loader adapter wraps each app
 * fetcher in a fetcher adapter, so Glide's build, buildLoadData, loadData, cleanup and cancel
 * calls land on the app's a(), b(), c() and d(). The one piece of shared state is the flag that
 * records whether the ResourceImage loader has been registered yet. RequestCreatorContainer calls
 * ensureDefaultLoaders before it builds each request.
 */
package com.ss.android.lark.image.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.ss.android.lark.image.api.DataFetcher;
import com.ss.android.lark.image.api.IImagerLoaderProxy;
import com.ss.android.lark.image.impl.resource.ResourceImageLoader;
import com.ss.android.lark.image.resource.ResourceImage;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * ImageLoader on Glide: our model loaders are registered with Glide's registry through adapters,
 * and resource images get their loader the first time a request is made.
 */
public class GlideImageLoader implements IImagerLoaderProxy {
    /**
     * Volatile so that the unlocked first check sees a true written under the lock by another
     * thread.
     */
    private volatile boolean defaultsRegistered;

    @Override
    public <T, Y> void registerModelLoader(Context context, Class<T> clsModel, Class<Y> clsResource,
                                           com.ss.android.lark.image.api.ModelLoaderFactory<T, Y> factory) {
        // prepend places this loader ahead of any already registered for the same model and data
        // classes, so Glide tries it first.
        Glide.get(context).getRegistry().prepend(clsModel, clsResource, new FactoryAdapter<>(context, clsResource, factory));
    }

    @Override
    public void clear(View view) {
        // Goes through the application context's request manager, so the view is cleared whichever
        // screen started its load.
        Glide.with(view.getContext().getApplicationContext()).clear(view);
    }

    /**
     * Registers the loader of ResourceImage models once per process.
     */
    void ensureDefaultLoaders(Context context) {
        if (defaultsRegistered) {
            return;
        }
        // The second check under the lock lets only one of two threads that both passed the first
        // check register the loader.
        synchronized (this) {
            if (defaultsRegistered) {
                return;
            }
            // One OkHttpClient is made here; the flag keeps it to a single registration for each
            // loader instance.
            registerModelLoader(context.getApplicationContext(), ResourceImage.class, InputStream.class,
                    new ResourceImageLoader.Factory(new OkHttpClient()));
            // Set only after registering, so a thread that reads true finds the loader already in
            // the registry.
            defaultsRegistered = true;
        }
    }

    private static class FactoryAdapter<T, Y> implements ModelLoaderFactory<T, Y> {
        private final Context context;
        private final Class<Y> dataClass;
        private final com.ss.android.lark.image.api.ModelLoaderFactory<T, Y> factory;

        FactoryAdapter(Context context, Class<Y> dataClass, com.ss.android.lark.image.api.ModelLoaderFactory<T, Y> factory) {
            // Falls back to the given context when getApplicationContext returns null.
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
            this.dataClass = dataClass;
            this.factory = factory;
        }

        @NonNull
        @Override
        public ModelLoader<T, Y> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build asks the app factory for a fresh app loader and wraps it with the data
            // class Glide needs.
            return new LoaderAdapter<>(factory.a(context), dataClass);
        }

        @Override
        public void teardown() {
            // Glide calls teardown when it drops this factory from the registry; the app factory
            // hears it as a().
            factory.a();
        }
    }

    private static class LoaderAdapter<T, Y> implements ModelLoader<T, Y> {
        private final com.ss.android.lark.image.api.ModelLoader<T, Y> loader;
        private final Class<Y> dataClass;

        LoaderAdapter(com.ss.android.lark.image.api.ModelLoader<T, Y> loader, Class<Y> dataClass) {
            this.loader = loader;
            this.dataClass = dataClass;
        }

        @Override
        public LoadData<Y> buildLoadData(@NonNull T model, int width, int height, @NonNull Options options) {
            DataFetcher<Y> fetcher = loader.a(model, width, height);
            // The cache key is the fetcher's c(). Two models whose fetchers give the same c()
            // share memory and disk cache entries.
            return new LoadData<>(new ObjectKey(fetcher.c()), new FetcherAdapter<>(fetcher, dataClass));
        }

        @Override
        public boolean handles(@NonNull T model) {
            // Claims every model of the registered class, so Glide never passes such a model on to
            // a later loader.
            return true;
        }
    }

    private static class FetcherAdapter<Y> implements com.bumptech.glide.load.data.DataFetcher<Y> {
        private final DataFetcher<Y> fetcher;
        private final Class<Y> dataClass;

        FetcherAdapter(DataFetcher<Y> fetcher, Class<Y> dataClass) {
            this.fetcher = fetcher;
            this.dataClass = dataClass;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Y> callback) {
            try {
                // The data is loaded synchronously on the thread Glide calls from. Every exception
                // from a() is reported through onLoadFailed instead of escaping to Glide.
                callback.onDataReady(fetcher.a());
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            fetcher.b();
        }

        @Override
        public void cancel() {
            fetcher.d();
        }

        @NonNull
        @Override
        public Class<Y> getDataClass() {
            return dataClass;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Every load is reported as local. Glide's ALL strategy keeps source data only for
            // remote loads, which is why getFile asks for DATA.
            return DataSource.LOCAL;
        }
    }
}
