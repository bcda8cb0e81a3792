/*
 * Reads and saves the translation target language through the translate service, and turns the
 * service's setting into a list of LanguagePickBean rows. A load and a push both run
 * convertToBeans, which also records the current target key; a save the service accepts overwrites
 * that key with the chosen one. The selected key is only held here for the presenter, between a
 * tap and a save. create registers this object's @Push-annotated method so pushed settings reach
 * the delegate, and destroy unregisters it and drops the delegate.
 */
package com.ss.android.lark.mine.setting.translate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.translate.service.ITranslateModule;
import com.ss.android.lark.translate.service.ITranslateService;
import com.ss.android.lark.translate.service.LanguageInfo;
import com.ss.android.lark.translate.service.TranslateLanguageSetting;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TranslateSettingModel extends BaseModel implements ITranslateSettingContract.IModel {

    /**
     * Fetched once in the constructor, so it can be used before create.
     */
    ITranslateService translateService;
    private PushAnnotationCollector pushCollector;
    private ITranslateSettingContract.IModel.Delegate delegate;

    /**
     * Target key as last seen: set by convertToBeans on a load or push, and by a save the service
     * reported as true.
     */
    private String targetLanguageKey;
    /**
     * Key the user last tapped. It may differ from targetLanguageKey and stays null until a row is
     * tapped.
     */
    private String selectedLanguageKey;

    public TranslateSettingModel() {
        translateService = LarkModuleManager.getModule(ITranslateModule.class).getTranslateService();
    }

    @Override
    public void create() {
        super.create();
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void destroy() {
        super.destroy();
        // pushCollector is assigned only in create, so destroy must follow create.
        pushCollector.unregisterListeners();
        // Clearing the delegate keeps a late push from being forwarded after destroy.
        delegate = null;
    }

    @Override
    public void setDelegate(ITranslateSettingContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadLanguages(final IGetDataCallback<List<LanguagePickBean>> callback) {
        // Errors pass straight to the caller. On success, when a callback is given, the setting is
        // converted first, which also refreshes targetLanguageKey.
        translateService.getTranslateLanguageSetting(new IGetDataCallback<TranslateLanguageSetting>() {
            @Override
            public void onSuccess(TranslateLanguageSetting data) {
                if (callback != null) {
                    List<LanguagePickBean> result = convertToBeans(data);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    @Override
    public void saveTargetLanguage(final String key, final IGetDataCallback<Boolean> callback) {
        translateService.updateTargetLanguage(key, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // targetLanguageKey changes only when the service reports true, so the old target
                // stays in place otherwise and false reaches the caller as an error.
                if (data) {
                    targetLanguageKey = key;
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else if (callback != null) {
                    callback.onError(new ErrorResult("the target language was not saved"));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    @Override
    public String getSelectedLanguageKey() {
        return selectedLanguageKey;
    }

    @Override
    public void setSelectedLanguageKey(String key) {
        selectedLanguageKey = key;
    }

    @Override
    public String getTargetLanguageKey() {
        return targetLanguageKey;
    }

    @Push("pushTranslateSetting")
    public void onPushTranslateSetting(JSONObject contents) {
        // The push payload carries the setting under key_translate_setting. A missing entry leaves
        // both the list and the target key untouched.
        TranslateLanguageSetting languageSetting = (TranslateLanguageSetting) contents.get("key_translate_setting");
        if (languageSetting != null) {
            List<LanguagePickBean> pickedInfoList = convertToBeans(languageSetting);
            if (delegate != null) {
                delegate.onLanguagesChanged(pickedInfoList);
            }
        }
    }

    private List<LanguagePickBean> convertToBeans(TranslateLanguageSetting languageSetting) {
        List<LanguagePickBean> pickedInfoList = new ArrayList<>();
        if (languageSetting != null) {
            // Stored before the rows are built, so the presenter's save-enabled check compares
            // later taps against the newest target.
            targetLanguageKey = languageSetting.getTargetLanguageKey();
            List<LanguageInfo> languges = languageSetting.getSupportedLanguageList();
            for (LanguageInfo languageInfo : languges) {
                // For example, with target "en" and supported keys "en" and "ja", the rows get
                // attributes 1 and 2.
                LanguagePickBean pickedInfo = createLanguageBean(languageInfo, languageSetting.getTargetLanguageKey());
                if (pickedInfo != null) {
                    pickedInfoList.add(pickedInfo);
                }
            }
        }
        // A null setting gives an empty list and leaves targetLanguageKey as it was.
        return pickedInfoList;
    }

    private LanguagePickBean createLanguageBean(LanguageInfo languageInfo, String targetKey) {
        String displayName = languageInfo.getDisplayName();
        String locale = languageInfo.getKey();
        LanguagePickBean languagePickBean = new LanguagePickBean();
        languagePickBean.setDisplayName(displayName);
        languagePickBean.setKey(locale);
        // 1: current target language, 2: any other language
        if (TextUtils.equals(locale, targetKey)) {
            languagePickBean.setLanguageAttr(1);
        } else {
            languagePickBean.setLanguageAttr(2);
        }
        return languagePickBean;
    }
}
