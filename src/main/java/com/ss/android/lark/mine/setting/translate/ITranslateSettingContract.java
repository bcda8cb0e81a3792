/*
 * Defines the MVP contract for the translation target-language page. The view shows language rows,
 * loading and results, and reports row taps and save taps through its Delegate. The model loads
 * and saves languages, keeps the selected key and the saved target key, and reports pushed
 * language changes through its own Delegate.
 */
package com.ss.android.lark.mine.setting.translate;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;

import java.util.List;

public interface ITranslateSettingContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showLanguages(List<LanguagePickBean> languages);

        void showSaveResult(boolean success);

        void setSaveEnabled(boolean enabled);

        void showLoading();

        void hideLoading();

        void showLoadError();

        void finishPage();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onSaveClicked();

            void onLanguageSelected(String key);
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        void loadLanguages(IGetDataCallback<List<LanguagePickBean>> callback);

        void saveTargetLanguage(String languageKey, IGetDataCallback<Boolean> callback);

        /**
         * The presenter sets this delegate in its constructor, so changes that arrive outside a
         * load call can still reach the view.
         */
        void setDelegate(IModel.Delegate delegate);

        String getSelectedLanguageKey();

        void setSelectedLanguageKey(String key);

        String getTargetLanguageKey();

        interface Delegate {
            void onLanguagesChanged(List<LanguagePickBean> languages);
        }
    }
}
