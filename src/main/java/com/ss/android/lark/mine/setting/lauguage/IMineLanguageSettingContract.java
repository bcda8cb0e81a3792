/*
 * Declares the model-view-presenter contract for the language setting screen. The view reports
 * load, locale picks and confirmation through its Delegate. The presenter answers by querying and
 * updating the model, then pushes names, lists, loading state and results back to the view.
 */
package com.ss.android.lark.mine.setting.lauguage;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;

import java.util.List;
import java.util.Locale;

interface IMineLanguageSettingContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void loadLanguageList(IGetDataCallback<List<LanguagePickBean>> callback);

        String getLanguageName();

        Locale getCurrentLocale();

        Locale getSelectedLocale();

        boolean isLocaleAvailable(Locale locale);

        void applyLocale(Locale locale);

        /**
         * Unlike applyLocale, reports success or failure asynchronously through the callback
         * instead of returning at once.
         */
        void changeLanguage(Locale locale, IGetDataCallback<Boolean> callBack);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showLanguageName(String languageName);

        void showLanguageList(List<LanguagePickBean> languageList);

        void showChangeResult(boolean success);

        void setConfirmEnabled(boolean enabled);

        void showLoading();

        void hideLoading();

        void showRestartPrompt();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onLoad();

            void onLocaleSelected(Locale locale);

            void onConfirm();
        }
    }

}
