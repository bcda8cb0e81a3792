/*
 * Declares the wallet screen's model, view and click-delegate interfaces: the presenter asks the
 * model for the balance, a pay token, app config and page URLs, and drives the view through
 * loading, loaded and failed states.
 */
package com.ss.android.lark.money.impl.wallet;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;

public class IWalletContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void loadBalance(IGetDataCallback<WalletBalance> dataCallback);

        boolean isChinese();

        /**
         * The token is passed back into IView.startPaySdk together with one of the page URLs
         * below.
         */
        void loadPayToken(IGetDataCallback<String> dataCallback);

        void loadAppConfig(IGetDataCallback<AppConfig> callback);

        String getBalanceUrl();

        String getCardsUrl();

        String getTransactionUrl();

        String getMemberUrl();
    }

    interface IView extends com.ss.android.mvp.IView<IView.IDelegate> {
        void showBalance(WalletBalance balance);

        void showToast(String text);

        void startPaySdk(String token, boolean chinese, String fromUrl);

        void openUrl(String url);

        void showLoading();

        void showLoadFailed();

        /**
         * Receives the five wallet button clicks from the view.
         */
        interface IDelegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onBalanceClick();

            void onBankCardClick();

            void onRecordClick();

            void onSecuritySettingClick();

            void onHelpClick();
        }
    }
}
