package com.ss.android.lark.translate.service.impl;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import java.util.List;
import java.util.Map;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.translate.service.ITranslateService;

public class TranslateService implements ITranslateService {

    @Override
    public void registerPush() {
        // The schema has no translation push yet.
        Log.i("TranslateService", "registerPush");
    }

    /** The SDK stand-in's schema has no translate command yet: the caller hears of the failure. */
    @Override
    public void translateMessages(List<String> messageIds, boolean cancel, boolean auto, IGetDataCallback<Map<String, TranslateState>> callback) {
        if (callback != null) {
            callback.onError(new ErrorResult("no SDK command for translating messages in this build"));
        }
    }

    @Override
    public void sendFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onError(new ErrorResult("no SDK command for translation feedback in this build"));
        }
    }
}
