/*
 * Declares the contract for the password-entry step of sign-in. The model holds the account's
 * contact point, region code and session, and runs the login and forgot-password requests. The
 * view draws the screen, reads the typed password and routes to the next step. The presenter joins
 * the two: the model reports frozen-account and tenant-choice outcomes through its Delegate, and
 * the view reports the forgot-password tap through its own Delegate.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.account.UserModel;

public class IInputPasswordContract {

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
        interface Delegate {
            void onAllUserFrozen(RegisterUsers registerUsers);

            void onSelectTenants(RegisterUsers registerUsers);
        }

        void setDelegate(Delegate delegate);

        String getContactPoint();

        boolean isPhoneNumber();

        String getRegionCode();

        String getSession();

        /**
         * Takes three callbacks, one for each outcome of a login attempt: a signed-in account, a
         * bundle for a further verification step, and a user model for setting up user
         * information.
         */
        void login(Context context, String password, IGetDataCallback<UserAccount> callback, IGetDataCallback<Bundle> loginToOtherCallback, IGetDataCallback<UserModel> toSetUserInfoCallback);

        void getVerifyCodeForForgetPwd(Context context, IGetDataCallback<Bundle> callback);
    }

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        int MIN_LENGTH = 8;
        int MAX_LENGTH = 20;

        View getContentView(Context context);

        View getBottomZoneView(Context context);

        Context getContext();

        String getPassword();

        void showToast(@StringRes int mess);

        void changeStatus(int status);

        void showSuccess(UserAccount userAccount);

        void showFailed(String mess);

        void go2ForgetPassword(String session, String accountName, boolean isPhoneNumber, String regionCode);

        void go2VerifyCode(Bundle args);

        void go2SelectTenant(String session, String accountName, RegisterUsers registerUsers);

        void go2SetPersonalIdentity(String session, String accountName, String userId);

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
            void onForgetPasswordClick(Context context);
        }
    }
}
