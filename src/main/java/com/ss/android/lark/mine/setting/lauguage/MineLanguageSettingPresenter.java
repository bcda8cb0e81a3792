/*
 * Drives the language setting screen. create loads the language list from the model into the view,
 * and the nested Delegate turns view events into model calls, enabling confirm only when the pick
 * differs from the active setting. applyLanguageChange runs on confirm or from onLoad. It reads
 * the selected locale back from the model and either updates it directly through the language
 * setting service or asks the model to change language asynchronously. After an asynchronous
 * change it refreshes feed and launcher data and shows the outcome.
 */
package com.ss.android.lark.mine.setting.lauguage;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chatwindow.LauncherDataManager;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;
import java.util.Locale;

/***
 * Mine设置 语言设置 Presenter
 ****/
public class MineLanguageSettingPresenter extends BasePresenter {

    private Delegate delegate;
    /**
     * Fetched once at construction from the module manager; its follow-system flag and
     * updateLocale are used alongside the model.
     */
    private ILanguageSettingService languageService =
            LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    public MineLanguageSettingPresenter(IMineLanguageSettingContract.IModel model, IMineLanguageSettingContract.IView view) {
        super(model, view);
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createDelegate();
    }

    /**
     * The private constructor means instances come only from createDelegate.
     */
    class Delegate implements IMineLanguageSettingContract.IView.Delegate {

        private Delegate() {
        }

        @Override
        public void onLocaleSelected(Locale selectedLocale) {
            // In every branch, including a null pick, the chosen locale is handed to the model's
            // applyLocale at the end.
            Locale currentLocale = ((IMineLanguageSettingContract.IModel) getModel()).getCurrentLocale();
            // A null pick enables confirm only when the app is not already following the system
            // language. With a locale, confirm is always enabled while following the system.
            // Otherwise it is enabled when language or country differs: current en_US with pick
            // en_GB differs in country and enables it, while en_US against en_US disables it.
            if (selectedLocale == null) {
                if (languageService.isFollowSystemLanguage()) {
                    ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(false);
                } else {
                    ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(true);
                }
            } else {
                if (languageService.isFollowSystemLanguage()) {
                    ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(true);
                } else {
                    ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(
                            !currentLocale.getLanguage().equals(selectedLocale.getLanguage())
                            || !currentLocale.getCountry().equals(selectedLocale.getCountry()));
                }
            }
            ((IMineLanguageSettingContract.IModel) getModel()).applyLocale(selectedLocale);
        }

        @Override
        public void onLoad() {
            Locale currentLocale = ((IMineLanguageSettingContract.IModel) getModel()).getCurrentLocale();
            Locale selectedLocale = ((IMineLanguageSettingContract.IModel) getModel()).getSelectedLocale();
            // When a stored selection shares either the language or the country with the current
            // locale, confirm is disabled and the change is applied at once; otherwise only the
            // language name is shown. For example, current zh_CN with stored en_CN matches on
            // country and takes the apply path.
            if (selectedLocale != null
                    && (currentLocale.getLanguage().equals(selectedLocale.getLanguage())
                    || currentLocale.getCountry().equals(selectedLocale.getCountry()))) {
                ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(false);
                applyLanguageChange();
            } else {
                String names = ((IMineLanguageSettingContract.IModel) getModel()).getLanguageName();
                ((IMineLanguageSettingContract.IView) getView()).showLanguageName(names);
            }
        }

        @Override
        public void onConfirm() {
            applyLanguageChange();
        }
    }

    /**
     * After the base setup, requests the language list asynchronously and passes it to the view on
     * success.
     */
    @Override
    public void create() {
        super.create();
        ((IMineLanguageSettingContract.IModel) getModel()).loadLanguageList(new IGetDataCallback<List<LanguagePickBean>>() {
            @Override
            public void onSuccess(List<LanguagePickBean> data) {
                ((IMineLanguageSettingContract.IView) getView()).showLanguageList(data);
            }

            @Override
            public void onError(ErrorResult error) {

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the delegate reference after the base teardown.
        this.delegate = null;
    }

    /**
     * Keeps the created delegate in a field as well as returning it to the base class through
     * onCreateViewDelegate.
     */
    protected IMineLanguageSettingContract.IView.Delegate createDelegate() {
        delegate = new Delegate();
        return delegate;
    }


    /**
     * A locale for which isLocaleAvailable is false goes through the model's asynchronous
     * changeLanguage behind a loading indicator. An available one is handed straight to the
     * language service and confirm is disabled immediately.
     */
    private void applyLanguageChange() {
        Locale selectedLocale = ((IMineLanguageSettingContract.IModel) getModel()).getSelectedLocale();
        if (!((IMineLanguageSettingContract.IModel) getModel()).isLocaleAvailable(selectedLocale)) {
            ((IMineLanguageSettingContract.IView) getView()).showLoading();
            ((IMineLanguageSettingContract.IModel) getModel()).changeLanguage(selectedLocale, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The feed module may be absent from the module manager, so the refresh only
                    // runs when it is found; the launcher reload runs regardless.
                    IFeedModule module = LarkModuleManager.getModule(IFeedModule.class);
                    if (module != null) {
                        module.getFeedDataManager().refresh();
                    }
                    LauncherDataManager.getInstance().reload();
                    // The view updates run 300 ms after the refresh and reload are requested: hide
                    // loading, disable confirm, report success and prompt for restart.
                    UICallbackExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((IMineLanguageSettingContract.IView) getView()).hideLoading();
                            ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(false);
                            ((IMineLanguageSettingContract.IView) getView()).showChangeResult(true);
                            ((IMineLanguageSettingContract.IView) getView()).showRestartPrompt();
                        }
                    }, 300);
                }

                // On failure, loading is hidden and a failed result is shown; the confirm state is
                // left untouched.
                @Override
                public void onError(ErrorResult error) {
                    ((IMineLanguageSettingContract.IView) getView()).hideLoading();
                    ((IMineLanguageSettingContract.IView) getView()).showChangeResult(false);
                }
            }));
        } else {
            languageService.updateLocale(selectedLocale);
            ((IMineLanguageSettingContract.IView) getView()).setConfirmEnabled(false);
        }
    }
}
