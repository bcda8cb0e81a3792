package com.ss.lark.signinsdk.feature.component.password.forget;

import android.content.Context;
import android.os.Bundle;

import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;

/**
 * The page where a user who forgot the password gives the phone or mail to send a reset code to.
 */
public class IForgetPasswordContract {

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        String getContactPoint();

        String getRegionCode();

        int getMode();

        void showLoginFailedToast(String msg);

        void changeStatusToNormal();

        void forwardNextStep(Bundle bundle);

        void updateCountryInfo(CountryBean countryBean);

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
            void onRegionCodeInput(String regionCode);
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
        String getSession();

        void init(Context context);

        /**
         * Asks for a reset code for the contact point.
         */
        void login(Context context, String contactPoint, IGetDataCallback<ForgetPasswordResponse> callback);

        void getDefaultCountryInfo(Context context, IGetDataCallback<CountryBean> callback);

        void searchRegionByCode(Context context, String regionCode, IGetDataCallback<CountryBean> callback);
    }
}
