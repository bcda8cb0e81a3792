package com.ss.android.lark.mine.setting.lauguage;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.mvp.BaseModel;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app is offered in, the one in use and the one picked on the screen (null: follow
 * the system's). Changing to another language saves it and puts the app's resources in it.
 */
public class MineLanguageSettingModel extends BaseModel implements IMineLanguageSettingContract.IModel {

    /** The languages the app's texts come in. */
    private static final Locale[] APP_LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.US, Locale.JAPAN};

    private final ILanguageSettingService languageService =
            LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    private Locale selectedLocale;

    @Override
    public void loadLanguageList(IGetDataCallback<List<LanguagePickBean>> callback) {
        boolean followSystem = languageService.isFollowSystemLanguage();
        Locale setting = languageService.getLanguageSetting();
        List<LanguagePickBean> languages = new ArrayList<>();
        LanguagePickBean system = new LanguagePickBean();
        system.setDisplayName(CommonConstants.getAppContext().getString(R.string.Lark_Legacy_SystemLanguage));
        system.setLanguageAttr(followSystem ? LanguagePickBean.ATTR_SELECTED : LanguagePickBean.ATTR_NORMAL);
        languages.add(system);
        for (Locale locale : APP_LOCALES) {
            LanguagePickBean bean = new LanguagePickBean();
            bean.setLocale(locale);
            bean.setKey(languageService.getLocaleString(locale));
            bean.setDisplayName(locale.getDisplayName(locale));
            bean.setLanguageAttr(!followSystem && sameLocale(locale, setting)
                    ? LanguagePickBean.ATTR_SELECTED : LanguagePickBean.ATTR_NORMAL);
            languages.add(bean);
        }
        callback.onSuccess(languages);
    }

    /** The picked language's name in that language; null when following the system's is picked. */
    @Override
    public String getLanguageName() {
        return selectedLocale == null ? null : selectedLocale.getDisplayName(selectedLocale);
    }

    @Override
    public Locale getCurrentLocale() {
        return languageService.getCurrentLocale();
    }

    @Override
    public Locale getSelectedLocale() {
        return selectedLocale;
    }

    /** Whether the app already shows the language (the system's for null), so only the choice is kept. */
    @Override
    public boolean isLocaleAvailable(Locale locale) {
        Locale target = locale == null ? languageService.getDefaultLocale() : locale;
        return sameLocale(target, languageService.getCurrentLocale());
    }

    @Override
    public void applyLocale(Locale locale) {
        selectedLocale = locale;
    }

    @Override
    public void changeLanguage(final Locale locale, final IGetDataCallback<Boolean> callBack) {
        CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                languageService.saveLanguageSetting(locale);
                callBack.onSuccess(languageService.applyLocale(CommonConstants.getAppContext(),
                        languageService.getLanguageSetting()));
            }
        });
    }

    private static boolean sameLocale(Locale a, Locale b) {
        return a != null && b != null && a.getLanguage().equals(b.getLanguage())
                && a.getCountry().equals(b.getCountry());
    }
}
