package com.ss.android.lark.draft.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Hands out the draft service.
 */
public interface IDraftModule extends IModule {
    IDraftService getDraftService();
}
