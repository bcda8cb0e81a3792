/*
 * Declares a remote preload contract. PreloadEntry objects are passed to register, preload takes
 * one such entry plus a key, and preloadAll takes only a key; each preload call answers with a
 * Flowable of Boolean.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

import io.reactivex.Flowable;

@RemoteService
public interface PreloadManagerService {

    @NoRegister
    @RemoteService
    interface PreloadEntry {
        Flowable<Boolean> preload(String key);
    }

    Flowable<Boolean> preload(BinderPreloadEntry binderPreloadEntry, String key);

    Flowable<Boolean> preloadAll(String key);

    void register(BinderPreloadEntry binderPreloadEntry);
}
