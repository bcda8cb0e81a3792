package com.ss.lark.signinsdk;

import android.app.Activity;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;

/**
 * The listeners the host gives the sign-in SDK.
 */
public interface ISignInManager {

    /**
     * Told when a user has signed in, with the sign-in screen that is still open.
     */
    interface ISigninListener {
        void onSuccess(Activity activity, UserAccount account);

        void onError(ErrorResult errorResult);
    }

    /**
     * Told of the server's answer to a sign-out.
     */
    interface ISignoutListener {
        void onSuccess(LogoutResponse logoutResponse);

        void onError(ErrorResult errorResult);
    }

    /**
     * Told of the customer identity the user set on the personal identity screen.
     */
    interface IIdentityCompleteListener {
        void onCustomerIdentity(String customerId);
    }
}
