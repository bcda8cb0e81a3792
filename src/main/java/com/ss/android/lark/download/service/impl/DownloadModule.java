/*
 * Hands out the download service and the network monitor, each fetched from one shared
 * ModuleApiFetcher under its interface class, with an IFetcher that builds the concrete object
 * when the fetcher calls create.
 */
package com.ss.android.lark.download.service.impl;

import com.ss.android.lark.download.service.IDownloadFileNetworkMonitor;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

import okhttp3.OkHttpClient;

/**
 * The download module: one download service and one network monitor for the app.
 */
@ImplementModule(module = IDownloadModule.class)
public class DownloadModule implements IDownloadModule {
    /**
     * Shared by both getters; each asks it with its own interface class as the key.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IDownloadService getDownloadService() {
        return apiFetcher.getOrCreate(IDownloadService.class, new ModuleApiFetcher.IFetcher<IDownloadService>() {
            @Override
            public IDownloadService create(Class<IDownloadService> cls) {
                return new DownloadService();
            }
        });
    }

    @Override
    public IDownloadFileNetworkMonitor getNetworkMonitor() {
        return apiFetcher.getOrCreate(IDownloadFileNetworkMonitor.class, new ModuleApiFetcher.IFetcher<IDownloadFileNetworkMonitor>() {
            @Override
            public IDownloadFileNetworkMonitor create(Class<IDownloadFileNetworkMonitor> cls) {
                // The monitor is built with a new OkHttpClient of its own.
                return new DownloadFileNetworkMonitor(new OkHttpClient());
            }
        });
    }
}
