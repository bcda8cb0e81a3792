// Stands in for the SDK's and the server's side of the translate setting: the languages messages can
// be translated into (put by putLanguage) and the user's target language. GET_TRANSLATE_LANGUAGE_SETTING
// answers both; UPDATE_TRANSLATE_LANGUAGE_SETTING keeps the new target (a language that is not among
// them is refused) and pushes the changed setting to the user's devices (PUSH_TRANSLATE_LANGUAGE_SETTING).
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetTranslateLanguageSettingResponse;
import com.bytedance.lark.pb.PushTranslateLanguageSetting;
import com.bytedance.lark.pb.TranslateLanguage;
import com.bytedance.lark.pb.UpdateTranslateLanguageSettingRequest;
import com.bytedance.lark.pb.UpdateTranslateLanguageSettingResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TranslateSdkHandlers {
    private static final Object lock = new Object();
    private static final Map<String, TranslateLanguage> languages = new LinkedHashMap<>();
    private static String target;

    private TranslateSdkHandlers() {
    }

    /** A language the server offers; the first one put is the target until the user picks one. */
    public static void putLanguage(TranslateLanguage language) {
        synchronized (lock) {
            languages.put(language.key, language);
            if (target == null) {
                target = language.key;
            }
        }
    }

    /** The user's target language as the server keeps it. */
    public static String target() {
        synchronized (lock) {
            return target;
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_TRANSLATE_LANGUAGE_SETTING", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    return LocalSdkServer.Reply.ok(new GetTranslateLanguageSettingResponse.Builder()
                            .target_language(target).supported_languages(new ArrayList<>(languages.values()))
                            .build().encode());
                }
            }
        });
        server.registerHandler("UPDATE_TRANSLATE_LANGUAGE_SETTING", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateTranslateLanguageSettingRequest req = request.decode(UpdateTranslateLanguageSettingRequest.class);
                PushTranslateLanguageSetting changed;
                synchronized (lock) {
                    if (req.target_language == null || !languages.containsKey(req.target_language)) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "unknown language");
                    }
                    target = req.target_language;
                    changed = new PushTranslateLanguageSetting.Builder().target_language(target)
                            .supported_languages(new ArrayList<>(languages.values())).build();
                }
                s.push(Command.PUSH_TRANSLATE_LANGUAGE_SETTING, changed);
                return LocalSdkServer.Reply.ok(new UpdateTranslateLanguageSettingResponse.Builder().build().encode());
            }
        });
    }
}
