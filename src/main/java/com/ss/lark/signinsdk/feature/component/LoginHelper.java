package com.ss.lark.signinsdk.feature.component;

import android.app.Activity;

import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;

/**
 * The last step of every sign-in path: the chosen user's account is kept as the current one and
 * the host is told, with the sign-in screen still open (the host closes it).
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";

    public static void afterLogin(Activity activity, UserAccount userAccount) {
        if (userAccount == null) {
            Log.e(TAG, "afterLogin without account");
            return;
        }
        AccountDataHelper.setUserAccount(userAccount);
        SigninManager.getInstance().notifySigninSuccess(activity, userAccount);
    }
}
