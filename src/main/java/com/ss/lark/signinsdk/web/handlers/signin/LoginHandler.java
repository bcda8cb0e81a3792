/*
 * Turns the page's UserModel into a User inside a UserAccount keyed by contact point and session.
 * It stores that account through SuiteAccountManager, then hands it to LoginHelper.afterLogin
 * together with the activity.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.UserModel;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.feature.component.LoginHelper;

/**
 * The sign-in page signed a user in (biz.account.login): the account is kept and the host told,
 * as after a native sign-in.
 */
public class LoginHandler extends AbstractJSApiHandler<UserModel> {
    private final Activity mActivity;

    public LoginHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handle(UserModel data, CallBackFunction function) {
        // Session and user id are required; contact point, names, avatar and tenant may be empty
        // and are copied as they come.
        if (data == null || TextUtils.isEmpty(data.getSession()) || TextUtils.isEmpty(data.getUserId())) {
            Log.e("SigninSDK", "LoginHandler without session or user");
            return;
        }
        User user = new User();
        user.setUserId(data.getUserId());
        user.setUserName(data.getUserName());
        user.setUserNameEn(data.getUserNameEn());
        user.setAvatarUrl(data.getAvatarUrl());
        user.setTenantId(data.getTenantId());
        user.setTenantName(data.getTenantName());
        UserAccount account = new UserAccount(data.getContactPoint(), data.getSession());
        account.setUser(user);
        // Storing runs before afterLogin, and both receive the same account object; a new manager
        // is built around the activity on every call.
        new SuiteAccountManager(mActivity).addLarkAccount(account);
        LoginHelper.afterLogin(mActivity, account);
    }
}
