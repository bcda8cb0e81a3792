package com.ss.android.lark.translate.service;

/**
 * Translating messages.
 */
public interface ITranslateService {
    /** Listens to the SDK's pushes of translations and translate settings. */
    void registerPush();
}
