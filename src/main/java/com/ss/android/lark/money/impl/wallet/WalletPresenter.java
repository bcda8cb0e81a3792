/*
 * Drives the wallet screen: on create it requests the balance and switches the view between
 * loading, balance and failed states. A loadFailed flag makes the next resume retry the balance
 * request. Button clicks fetch the pay token and open the matching wallet page, and Help opens a
 * link taken from app config.
 */
package com.ss.android.lark.money.impl.wallet;

import android.app.Activity;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class WalletPresenter extends BasePresenter {
    /**
     * True after a failed balance load or after opening the balance page; refreshIfNeeded reads it
     * and clears it.
     */
    private boolean loadFailed;

    public WalletPresenter(WalletView.ViewDependency dependency, Activity activity) {
        final WalletView view = new WalletView(dependency, activity);
        final WalletModel model = new WalletModel();
        setView(view);
        setModel(model);
        // The delegate is set here so the view's click listeners have a target from the start.
        view.setViewDelegate(newViewDelegate());
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return newViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        loadInitialData();
    }

    private void loadInitialData() {
        requestBalance();
    }

    public void refreshIfNeeded() {
        // Cleared before the request, so repeated resumes start no further load until this one
        // fails again.
        if (loadFailed){
            loadFailed = false;
            requestBalance();
        }
    }

    private void requestBalance() {
        ((IWalletContract.IView) getView()).showLoading();
        ((IWalletContract.IModel) getModel()).loadBalance(new UIGetDataCallback<>(new IGetDataCallback<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance balance) {
                loadFailed = false;
                ((IWalletContract.IView) WalletPresenter.this.getView()).showBalance(balance);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                loadFailed = true;
                ((IWalletContract.IView) WalletPresenter.this.getView()).showLoadFailed();
            }
        }));
    }

    protected IWalletContract.IView.IDelegate newViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IWalletContract.IView.IDelegate {
        @Override
        public void onBalanceClick() {
            // Marks the balance for reload, so the next onResume, when the user comes back,
            // fetches it again.
            loadFailed = true;
            requestPayToken(((IWalletContract.IModel) getModel()).getBalanceUrl());
        }

        @Override
        public void onBankCardClick() {
            requestPayToken(((IWalletContract.IModel) getModel()).getCardsUrl());
        }

        @Override
        public void onRecordClick() {
            requestPayToken(((IWalletContract.IModel) getModel()).getTransactionUrl());
        }

        @Override
        public void onSecuritySettingClick() {
            requestPayToken(((IWalletContract.IModel) getModel()).getMemberUrl());
        }

        @Override
        public void onHelpClick() {
            ((IWalletContract.IModel) getModel()).loadAppConfig(new UIGetDataCallback<AppConfig>(){
                @Override
                public void handleSuccess(AppConfig config) {
                    showHelp(config);
                }

                // Opens the address stored in app config under the help-about-hongbao key.
                private void showHelp(AppConfig config) {
                    ((IWalletContract.IView) WalletPresenter.this.getView()).openUrl(config.getAddress("help-about-hongbao"));
                }

                // A failed config fetch leaves the Help click with no visible effect.
                @Override
                public void handleError(ErrorResult errorResult) {
                    // no-op
                }
            });
        }

        /**
         * Every page button shares this path: the token, the language flag and the page URL go
         * together to the view's startPaySdk, while a token failure is logged and shown as an
         * unknown-error toast.
         */
        private void requestPayToken(String fromUrl) {
            ((IWalletContract.IModel) getModel())
                    .loadPayToken(new UIGetDataCallback<>(new IGetDataCallback<String>() {
                        @Override
                        public void onSuccess(String token) {
                            ((IWalletContract.IView) WalletPresenter.this.getView()).startPaySdk(token,
                                    ((IWalletContract.IModel) WalletPresenter.this.getModel()).isChinese(), fromUrl);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            Log.w("WalletPresenter", "getPayToken: onError: " + errorResult);
                            ((IWalletContract.IView) WalletPresenter.this.getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_UnknownError));
                        }
                    }));

        }
    }
}
