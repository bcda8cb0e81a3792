/*
 * Connects the translate interface to SDK commands. Setting reads and updates go out through
 * SdkSender.sendAsync with parsers that decode the response bytes. A pushed setting change is
 * decoded and dispatched again to the app's push service under its key. The get response and the
 * push both become a TranslateLanguageSetting through the same parse. Message translation and
 * feedback send no request and report an error to the callback at once. registerPush has to run
 * before pushed changes can reach any listener.
 */
package com.ss.android.lark.translate.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetTranslateLanguageSettingRequest;
import com.bytedance.lark.pb.GetTranslateLanguageSettingResponse;
import com.bytedance.lark.pb.PushTranslateLanguageSetting;
import com.bytedance.lark.pb.TranslateLanguage;
import com.bytedance.lark.pb.UpdateTranslateLanguageSettingRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.translate.service.ITranslateService;
import com.ss.android.lark.translate.service.LanguageInfo;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateLanguageSetting;
import com.ss.android.lark.translate.service.TranslateState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranslateService implements ITranslateService {

    /** The dispatch key of the translate setting push; the setting goes under "key_translate_setting". */
    private static final String PUSH_TRANSLATE_SETTING = "pushTranslateSetting";

    @Override
    public void registerPush() {
        // Push bytes are decoded here and wrapped with where the push came from (isMqPush,
        // isSmallDevice). They are then dispatched by PUSH_TRANSLATE_SETTING, so listeners on that
        // key get the parsed setting.
        PushDispatcher.getInstance().registerListener(Command.PUSH_TRANSLATE_LANGUAGE_SETTING, PUSH_TRANSLATE_SETTING,
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] commandData, String pushKey, boolean isMqPush, boolean isSmallDevice) {
                        try {
                            // Bytes that cannot be decoded throw IOException, which is logged and
                            // the push is dropped. Other exceptions are not caught here.
                            PushTranslateLanguageSetting push = PushTranslateLanguageSetting.ADAPTER.decode(commandData);
                            PushBaseJSONObject json = new PushBaseJSONObject(isMqPush, isSmallDevice);
                            json.put("key_translate_setting", parse(push.target_language, push.supported_languages));
                            LarkModuleManager.getModule(IPushModule.class).getPushService().dispatchByKey(json, PUSH_TRANSLATE_SETTING);
                        } catch (IOException e) {
                            Log.e("TranslateService", "bad translate setting push", e);
                        }
                    }
                });
    }

    @Override
    public void getTranslateLanguageSetting(IGetDataCallback<TranslateLanguageSetting> callback) {
        // The request carries no fields; the parser below turns the response bytes into the
        // setting that is handed to the callback.
        SdkSender.sendAsync(Command.GET_TRANSLATE_LANGUAGE_SETTING, new GetTranslateLanguageSettingRequest.Builder(), callback,
                new SdkSender.IParser<TranslateLanguageSetting>() {
                    @Override
                    public TranslateLanguageSetting parse(byte[] bytes) throws IOException {
                        GetTranslateLanguageSettingResponse response = GetTranslateLanguageSettingResponse.ADAPTER.decode(bytes);
                        return TranslateService.parse(response.target_language, response.supported_languages);
                    }
                });
    }

    @Override
    public void updateTargetLanguage(String key, IGetDataCallback<Boolean> callback) {
        // The new key is the only field of the request. The response body is never read, so true
        // only means the call came back without an error.
        SdkSender.sendAsync(Command.UPDATE_TRANSLATE_LANGUAGE_SETTING,
                new UpdateTranslateLanguageSettingRequest.Builder().target_language(key), callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] bytes) {
                        // the SDK answered without an error: the server took the language
                        return true;
                    }
                });
    }

    /**
     * Copies each language's key and display name in the server's order, so two languages give two
     * LanguageInfo entries. A null list gives an empty list, and the target is passed through as
     * it is, even when null.
     */
    private static TranslateLanguageSetting parse(String target, List<TranslateLanguage> languages) {
        List<LanguageInfo> infos = new ArrayList<>();
        if (languages != null) {
            for (TranslateLanguage language : languages) {
                infos.add(new LanguageInfo(language.key, language.display_name));
            }
        }
        return new TranslateLanguageSetting(target, infos);
    }

    /** The SDK stand-in's schema has no translate command yet: the caller hears of the failure. */
    @Override
    public void translateMessages(List<String> messageIds, boolean cancel, boolean auto, IGetDataCallback<Map<String, TranslateState>> callback) {
        // With a null callback the call is simply dropped; no SDK request is made in either case.
        if (callback != null) {
            callback.onError(new ErrorResult("no SDK command for translating messages in this build"));
        }
    }

    @Override
    public void sendFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> callback) {
        // Just like translateMessages: no request is sent, and only a callback that is not null
        // hears the error.
        if (callback != null) {
            callback.onError(new ErrorResult("no SDK command for translation feedback in this build"));
        }
    }
}
