/*
 * Data side of the forget-password step. It holds the session passed in from the bundle and
 * requests a verification code for the entered contact point through VerifyCodeService. It looks
 * up country data through the CountryService singleton, which init prepares with the context.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.content.Context;

import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;
import com.ss.lark.signinsdk.feature.country.Country;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.feature.country.CountryService;
import com.ss.lark.signinsdk.http.verify.code.VerifyCodeService;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;

public class ForgetPasswordModel extends BaseModel implements IForgetPasswordContract.IModel {
    /**
     * Set once in the constructor and sent with every code request.
     */
    private String mSession;
    private CountryBean mDefaultCountryBean;

    public ForgetPasswordModel(String session){
        mSession = session;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public void init(Context context) {
        CountryService.getInstance().init(context);
    }

    @Override
    public void login(Context context, String contactPoint, IGetDataCallback<ForgetPasswordResponse> callback) {
        // The wrapper, not the caller's callback, is registered with getCallbackManager() and
        // handed to the service.
        UIGetDataCallback<ForgetPasswordResponse> uiGetDataCallback = new UIGetDataCallback<>(callback);
        getCallbackManager().add(uiGetDataCallback);
        VerifyCodeService.getInstance().getVerifyCodeForForgetPwd(context, contactPoint, mSession, uiGetDataCallback);
    }

    @Override
    public void getDefaultCountryInfo(Context context, final IGetDataCallback<CountryBean> callback) {
        CountryService.getInstance().getCountryInfo(context, false, new IGetDataCallback<Country>() {
            @Override
            public void onSuccess(Country country) {
                // A null country ends the lookup without calling back, and so does an error, since
                // onError is empty.
                if(country == null) {
                    return;
                }
                String defaultCode = country.getDefault_country();
                // Whatever getData().get returns for the default code, including null, is both
                // stored and passed to the callback.
                final CountryBean defaultCountry = country.getData().get(defaultCode);
                mDefaultCountryBean = defaultCountry;
                if(callback != null){
                    callback.onSuccess(defaultCountry);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    @Override
    public void searchRegionByCode(Context context, String regionCode, IGetDataCallback<CountryBean> callback) {
        // Passes the caller's callback straight to the service, with the same false flag that
        // getDefaultCountryInfo uses.
        CountryService.getInstance().searchCountryByCode(context, false, regionCode, callback);
    }
}
