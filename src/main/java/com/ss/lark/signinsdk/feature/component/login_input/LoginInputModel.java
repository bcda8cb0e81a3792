/*
 * Performs the login input screen's data work. login calls LoginService directly, while the
 * country lookups and saving the chosen region code run on an IO thread through
 * RxScheduledExecutor. Results are wrapped in UIGetDataCallback and registered with the base
 * model's callback manager before the service call is made. The default country comes from the
 * stored country code, falling back to the service's default and saving that fallback.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.content.Context;
import android.text.TextUtils;

import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;
import com.ss.lark.signinsdk.feature.country.Country;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.feature.country.CountryService;
import com.ss.lark.signinsdk.http.login.LoginService;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

/**
 * 输入登录信息Model
 */

public class LoginInputModel extends BaseModel implements ILoginInputContract.IModel {
    private static final String TAG = "LoginInputModel";

    /**
     * Set by getDefaultCountryInfo; nothing in this class reads it.
     */
    private CountryBean mDefaultCountryBean;

    @Override
    public void login(Context context, String contactPoint, IGetDataCallback<LoginService.UILoginResponse> callback) {
        final UIGetDataCallback<LoginService.UILoginResponse> callbackDelegate = new UIGetDataCallback<>(callback);
        // Registered with the callback manager before the request starts.
        getCallbackManager().add(callbackDelegate);
        LoginService.getInstance().signIn(context, contactPoint, callbackDelegate);
    }

    @Override
    public void getDefaultCountryInfo(Context context, IGetDataCallback<CountryBean> callback) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                // This wrapper is created on the IO thread inside the task, whereas login creates
                // its wrapper on the calling thread.
                final UIGetDataCallback<CountryBean> callbackDelegate = new UIGetDataCallback<>(callback);
                getCallbackManager().add(callbackDelegate);
                CountryService.getInstance().getCountryInfo(context, true, new IGetDataCallback<Country>() {
                    @Override
                    public void onSuccess(Country data) {
                        // A null result returns without calling back, so the caller gets no
                        // answer.
                        if (data == null) {
                            return;
                        }
                        String countryCode = AccountDataHelper.getCountryCode();
                        // When no code is stored yet, the service's default is used and saved, so
                        // later calls read the saved code instead.
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = data.getDefault_country();
                            AccountDataHelper.setCountryCode(countryCode);
                        }
                        CountryBean countryBean = (CountryBean) data.getData().get(countryCode);
                        // The bean found for the code is cached and then sent to the caller.
                        mDefaultCountryBean = countryBean;
                        callbackDelegate.onSuccess(countryBean);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // Failures are only logged; the caller's callback is not invoked.
                        Log.e(TAG, "getCountryInfo error: " + errorResult.getErrorMessage());
                    }
                });
            }
        });
    }

    @Override
    public void searchRegionByCode(Context context, String regionCode, IGetDataCallback<CountryBean> callback) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                final UIGetDataCallback<CountryBean> callbackDelegate = new UIGetDataCallback<>(callback);
                getCallbackManager().add(callbackDelegate);
                // Passes false here where getDefaultCountryInfo passes true to CountryService.
                CountryService.getInstance().searchCountryByCode(context, false, regionCode, callbackDelegate);
            }
        });
    }

    @Override
    public void saveSelectedCountryCode(final String regionCode) {
        // Saving runs on the IO thread and reports nothing back.
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                AccountDataHelper.setCountryCode(regionCode);
            }
        });
    }
}
