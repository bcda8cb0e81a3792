/*
 * Coordinates the translation target-language page between the model and the view. create loads
 * the languages, then either shows them or shows an error and closes the page 500 ms later; model
 * pushes are shown the same way through ModelDelegate. A row tap stores the selected key in the
 * model and enables saving only when it differs from the saved target. A save tap disables saving,
 * shows the loading dialog and sends the selected key, then either finishes the page after success
 * or restores the button after failure.
 */
package com.ss.android.lark.mine.setting.translate;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class TranslateSettingPresenter extends BasePresenter {
    private ITranslateSettingContract.IView.Delegate viewDelegate;

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public TranslateSettingPresenter(ITranslateSettingContract.IModel model, ITranslateSettingContract.IView view) {
        super(model, view);
        // Set in the constructor, before create, so a pushed change is forwarded from the start.
        model.setDelegate(new ModelDelegate());
    }

    protected ITranslateSettingContract.IView.Delegate createViewDelegate() {
        viewDelegate = new Delegate();
        return viewDelegate;
    }

    @Override
    public void create() {
        super.create();
        ((ITranslateSettingContract.IModel) getModel()).loadLanguages(new UIGetDataCallback<>(new IGetDataCallback<List<LanguagePickBean>>() {
            @Override
            public void onSuccess(List<LanguagePickBean> data) {
                ((ITranslateSettingContract.IView) getView()).showLanguages(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((ITranslateSettingContract.IView) getView()).showLoadError();
                // The page closes 500 ms after the error is shown. getView is checked again
                // because the view may be gone by then.
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            ((ITranslateSettingContract.IView) getView()).finishPage();
                        }
                    }
                }, 500);
            }
        }));
    }

    @Override
    public void destroy() {
        super.destroy();
        viewDelegate = null;
    }

    private void saveLanguageSetting() {
        ((ITranslateSettingContract.IView) getView()).setSaveEnabled(false);
        // Null if no row was tapped, but the button starts disabled and only a tap enables it.
        String pickedLanguageKey = ((ITranslateSettingContract.IModel) getModel()).getSelectedLanguageKey();
        ((ITranslateSettingContract.IView) getView()).showLoading();
        ((ITranslateSettingContract.IModel) getModel()).saveTargetLanguage(pickedLanguageKey, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // On success the loading dialog stays up for another 500 ms before the result
                // toast and the close.
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            ((ITranslateSettingContract.IView) getView()).hideLoading();
                            ((ITranslateSettingContract.IView) getView()).setSaveEnabled(false);
                            ((ITranslateSettingContract.IView) getView()).showSaveResult(true);
                            ((ITranslateSettingContract.IView) getView()).finishPage();
                        }
                    }
                }, 500);
            }

            // Re-enables saving so the same selection can be tried again. The model's target key
            // is unchanged in this case.
            @Override
            public void onError(ErrorResult errorResult) {
                ((ITranslateSettingContract.IView) getView()).hideLoading();
                ((ITranslateSettingContract.IView) getView()).setSaveEnabled(true);
                ((ITranslateSettingContract.IView) getView()).showSaveResult(false);
            }
        }));
    }

    class Delegate implements ITranslateSettingContract.IView.Delegate {
        private Delegate() {
        }

        @Override
        public void onLanguageSelected(String key) {
            ((ITranslateSettingContract.IModel) getModel()).setSelectedLanguageKey(key);
            // For example, with target "en", tapping "ja" enables Save and tapping "en" again
            // disables it.
            String targetKey = ((ITranslateSettingContract.IModel) getModel()).getTargetLanguageKey();
            ((ITranslateSettingContract.IView) getView()).setSaveEnabled(!TextUtils.equals(targetKey, key));
        }

        @Override
        public void onSaveClicked() {
            saveLanguageSetting();
        }
    }

    class ModelDelegate implements ITranslateSettingContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onLanguagesChanged(List<LanguagePickBean> languages) {
            ((ITranslateSettingContract.IView) getView()).showLanguages(languages);
        }
    }
}
