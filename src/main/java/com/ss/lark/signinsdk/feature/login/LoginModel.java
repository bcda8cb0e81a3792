package com.ss.lark.signinsdk.feature.login;

import android.app.Activity;

import com.ss.lark.signinsdk.account.OAuthSignin;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;

/**
 * Signs in with a session another app of the suite (or an earlier sign-in) kept in the system's
 * account store.
 */
public class LoginModel extends BaseModel implements ILoginContract.IModel {
    private Activity mActivity;

    public LoginModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void signinWithStoredSession(IGetDataCallback<Boolean> callback) {
        UIGetDataCallback<Boolean> uiCallback = new UIGetDataCallback<>(callback);
        getCallbackManager().add(uiCallback);
        new OAuthSignin(mActivity).signin(uiCallback);
    }
}
