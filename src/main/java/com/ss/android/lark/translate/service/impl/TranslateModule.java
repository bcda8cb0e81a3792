/*
 * Registers as the ITranslateModule implementation and creates one TranslateService together with
 * the module, so every caller of getTranslateService shares that instance.
 */
package com.ss.android.lark.translate.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.translate.service.ITranslateModule;
import com.ss.android.lark.translate.service.ITranslateService;

@ImplementModule(module = ITranslateModule.class)
public class TranslateModule implements ITranslateModule {

    private final ITranslateService translateService = new TranslateService();

    @Override
    public ITranslateService getTranslateService() {
        return translateService;
    }
}
