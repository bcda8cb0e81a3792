package com.ss.android.lark.translate.service.impl;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.translate.service.ITranslateService;

public class TranslateService implements ITranslateService {

    @Override
    public void registerPush() {
        // The schema has no translation push yet.
        Log.i("TranslateService", "registerPush");
    }
}
