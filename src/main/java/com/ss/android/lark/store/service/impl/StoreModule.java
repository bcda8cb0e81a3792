/*
 * Registers as the IStoreModule implementation and creates one StoreService together with the
 * module, so every caller of getStoreService shares the same store state.
 */
package com.ss.android.lark.store.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.store.service.IStoreModule;
import com.ss.android.lark.store.service.IStoreService;

/**
 * The SDK's local store of the signed-in user.
 */
@ImplementModule(module = IStoreModule.class)
public class StoreModule implements IStoreModule {
    private final IStoreService storeService = new StoreService();

    @Override
    public IStoreService getStoreService() {
        return storeService;
    }
}
