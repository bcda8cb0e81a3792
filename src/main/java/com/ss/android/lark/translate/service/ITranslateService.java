package com.ss.android.lark.translate.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;
import java.util.Map;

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

    /**
     * Translates the messages (or takes their translation back when cancel is set); auto marks a
     * translation the chat's setting asked for. The states come back by message id.
     */
    void translateMessages(List<String> messageIds, boolean cancel, boolean auto, IGetDataCallback<Map<String, TranslateState>> callback);

    /** Sends the reader's feedback on the translation of a message. */
    void sendFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> callback);

    /** As {@link #translateMessages}. */
    default void translate(List<String> messageIds, boolean cancel, boolean auto, IGetDataCallback<Map<String, TranslateState>> callback) {
        translateMessages(messageIds, cancel, auto, callback);
    }
}
