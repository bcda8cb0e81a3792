/*
 * Supplies wallet data: the balance and pay token come from the red packet service, help links
 * come from app config, and wallet page URLs are built from the pay host plus a fixed query. The
 * pay token is cached after the first fetch, so later page opens reuse it.
 */
package com.ss.android.lark.money.impl.wallet;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;
import com.ss.android.lark.money.impl.redpacket.service.IRedPacketService;
import com.ss.android.lark.money.impl.redpacket.service.RedPacketService;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.mvp.BaseModel;

import java.util.Locale;

public class WalletModel extends BaseModel implements IWalletContract.IModel {
    private IRedPacketService redPacketService;
    private Locale locale;
    private String cachedToken;

    public WalletModel() {
        ILanguageSettingService languageService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        this.redPacketService = RedPacketService.getInstance();
        // The locale is read once here, so a language change during this model's life does not
        // change isChinese.
        this.locale = languageService.getCurrentLocale();
    }

    @Override
    public void loadBalance(IGetDataCallback<WalletBalance> dataCallback) {
        redPacketService.getWalletBalance(getCallbackManager().wrapAndAddCallback(dataCallback));
    }

    @Override
    public boolean isChinese() {
        if (locale == null)
            return false;
        // Compares only the language code, so both zh_CN and zh_TW count as Chinese.
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    @Override
    public void loadPayToken(IGetDataCallback<String> dataCallback) {
        // A cached non-empty token is answered at once, with no request; an empty token from the
        // service is stored but fetched again on the next call.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (dataCallback != null)
                dataCallback.onSuccess(cachedToken);
            return;
        }
        // The inner callback stores the token before forwarding it, so the cache is filled even
        // when the caller passes null.
        redPacketService.getPayToken(getCallbackManager().wrapAndAddCallback(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String token) {
                cachedToken = token;
                if (dataCallback != null)
                    dataCallback.onSuccess(cachedToken);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (dataCallback != null)
                    dataCallback.onError(errorResult);
            }
        }));
    }

    @Override
    public void loadAppConfig(IGetDataCallback<AppConfig> callback) {
        LarkModuleManager.getModule(IAppConfigModule.class).fetchAppConfig(callback);
    }

    @Override
    public String getBalanceUrl() {
        return buildUrl("/usercenter/balance");
    }

    @Override
    public String getCardsUrl() {
        return buildUrl("/usercenter/cards");
    }

    @Override
    public String getTransactionUrl() {
        return buildUrl("/usercenter/transaction");
    }

    @Override
    public String getMemberUrl() {
        return buildUrl("/usercenter/member");
    }

    private String getHost() {
        return AppEnv.getInstance().getPayHost();
    }

    private String buildUrl(String path) {
        // For example, a path of /usercenter/cards is appended to the pay host and followed by the
        // fixed merchant and app query.
        return getHost() + path + "?merchant_id=YOUR_MERCHANT_ID&app_id=YOUR_APP_ID";
    }
}
