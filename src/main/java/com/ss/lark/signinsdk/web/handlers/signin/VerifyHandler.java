/*
 * Records the verified contact point and session in AccountDataHelper, and stores a UserAccount
 * that holds only those two, with no User set.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.UserModel;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.UserAccount;

/**
 * The sign-in page verified a contact point (biz.account.verify): its session is kept, before a
 * user is chosen.
 */
public class VerifyHandler extends AbstractJSApiHandler<UserModel> {

    @Override
    public void handle(UserModel data, CallBackFunction function) {
        // Both contact point and session must be present; otherwise nothing is recorded.
        if (data == null || TextUtils.isEmpty(data.getContactPoint()) || TextUtils.isEmpty(data.getSession())) {
            return;
        }
        AccountDataHelper.setAccountName(data.getContactPoint());
        AccountDataHelper.setToken(data.getSession());
        // Unlike LoginHandler, no User is attached and LoginHelper is not called; the context
        // comes from SigninManager.
        new SuiteAccountManager(SigninManager.getInstance().getContext())
                .addLarkAccount(new UserAccount(data.getContactPoint(), data.getSession()));
    }
}
