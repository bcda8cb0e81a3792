/*
 * Declares the view and model contracts for the login input screen. The view exposes the entered
 * contact point, phone number and region code and reacts to login results. The model performs
 * login and country lookups, each reporting its result through an IGetDataCallback.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.content.Context;

import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.http.login.LoginService;

/**
 * 登录输入界面的各层contract
 */

public class ILoginInputContract {
    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        /**
         * When clearData is true the entered data is cleared; LoginInputComponent passes false
         * when it gets no bundle.
         */
        void reset(boolean clearData);

        String getContactPoint();

        String getSimplePhoneNum();

        String getRegionCode();

        void showLoginFailedToast(String msg);

        void updateCountryInfo(CountryBean countryBean);

        void forwardNextStep(LoginService.UILoginResponse response);

        void changeStatusToNormal();

        /**
         * LoginInputContainer, reading the mode through the presenter, treats 0 as phone-number
         * input.
         */
        int getMode();

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
            void onRegionCodeInput(String regionCode);
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
        void login(Context context, String contactPoint, IGetDataCallback<LoginService.UILoginResponse> callback);

        void getDefaultCountryInfo(Context context, IGetDataCallback<CountryBean> callback);

        /**
         * LoginInputModel stores this through AccountDataHelper on an IO thread.
         */
        void saveSelectedCountryCode(String regionCode);

        void searchRegionByCode(Context context, String regionCode, IGetDataCallback<CountryBean> callback);
    }
}
