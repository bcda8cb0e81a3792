package com.ss.android.lark.translate.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The translate module: hands out the translate service.
 */
public interface ITranslateModule extends IModule {
    ITranslateService getTranslateService();
}
