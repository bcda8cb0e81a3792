/*
 * Reads the app's current language from the language module and answers the page with its tag,
 * serialized through FastJsonUtil.
 */
package com.ss.android.lark.larkweb.handlers.util;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.response.Language;
import com.ss.android.lark.openapi.util.FastJsonUtil;

import java.util.Locale;

/**
 * The "biz.util.getAppLanguage" api: the language the app shows now, as a tag ("zh-CN", "en-US").
 */
public class GetAppLanguageHandler extends AbstractJSApiHandler<Object> {

    @Override
    public void handle(Object object, CallBackFunction function) {
        Locale locale = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService().getCurrentLocale();
        // If the app has not chosen a locale, the device's default locale is used.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // toLanguageTag joins language and region with a hyphen, so a Chinese locale for China
        // gives "zh-CN".
        function.onCallBack(FastJsonUtil.toJson(new Language(locale.toLanguageTag())));
    }
}
