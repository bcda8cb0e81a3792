/*
 * Exposes the video chat service and its debug service to the module system. Each is obtained
 * through one ModuleApiFetcher, keyed by the service interface class, with a factory that returns
 * an existing singleton rather than building a new object.
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.videochat.debug.VideoChatDebugService;
import com.ss.android.lark.videochat.service.IVideoChatDebugService;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;

@ImplementModule(module = IVideoChatModule.class)
public class VideoChatModule implements IVideoChatModule {
    /**
     * Shared by both getters; each request is keyed by the requested interface class.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IVideoChatService getVideoChatService() {
        return apiFetcher.getOrCreate(IVideoChatService.class, new ModuleApiFetcher.IFetcher<IVideoChatService>() {

            @Override
            public IVideoChatService create(Class<IVideoChatService> apiCls) {
                // Returns the shared VideoChatService instance, so every creation yields the same
                // object.
                return VideoChatService.getInstance();
            }
        });
    }

    @Override
    public IVideoChatDebugService getVideoChatDebugService() {
        return apiFetcher.getOrCreate(IVideoChatDebugService.class, new ModuleApiFetcher.IFetcher<IVideoChatDebugService>() {

            @Override
            public IVideoChatDebugService create(Class<IVideoChatDebugService> apiCls) {
                // Returns the shared debug service instance in the same way.
                return VideoChatDebugService.getInstance();
            }
        });
    }
}
