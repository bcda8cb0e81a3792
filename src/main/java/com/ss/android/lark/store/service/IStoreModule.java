package com.ss.android.lark.store.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The SDK's local store of the signed-in user.
 */
public interface IStoreModule extends IModule {

    IStoreService getStoreService();
}
