package com.ss.android.lark.translate.service;

import com.ss.android.callback.IGetDataCallback;

/**
 * Translating messages.
 */
public interface ITranslateService {
    /** Listens to the SDK's pushes of translations and translate settings. */
    void registerPush();

    /** The language messages are translated into and the ones that can be picked. */
    void getTranslateLanguageSetting(IGetDataCallback<TranslateLanguageSetting> callback);

    /** Makes the language of the key the one messages are translated into; true once the server took it. */
    void updateTargetLanguage(String key, IGetDataCallback<Boolean> callback);
}
